package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Shares openOutstandingLog with LogsButtonThreeClickListener and passes the clicked view on.
 */
final class LogsButtonFourClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	LogsButtonFourClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openOutstandingLog(v);
	}
}
