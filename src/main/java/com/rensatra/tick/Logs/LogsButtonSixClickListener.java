package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Shares openConsolidatedOutstandingLog with LogsButtonFiveClickListener and passes the clicked view on.
 */
final class LogsButtonSixClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	LogsButtonSixClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openConsolidatedOutstandingLog(v);
	}
}
