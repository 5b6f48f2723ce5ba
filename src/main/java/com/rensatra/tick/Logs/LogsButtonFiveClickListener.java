package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Shares openConsolidatedOutstandingLog with LogsButtonSixClickListener and passes the clicked view on.
 */
final class LogsButtonFiveClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	LogsButtonFiveClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openConsolidatedOutstandingLog(v);
	}
}
