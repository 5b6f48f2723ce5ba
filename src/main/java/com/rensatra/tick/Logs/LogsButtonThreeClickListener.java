package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Shares openOutstandingLog with LogsButtonFourClickListener and passes the clicked view on.
 */
final class LogsButtonThreeClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	LogsButtonThreeClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openOutstandingLog(v);
	}
}
