package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Opens the outstanding log from its entry's text and image alike, passing the clicked view on.
 */
final class OpenOutstandingLogClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	OpenOutstandingLogClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openOutstandingLog(v);
	}
}
