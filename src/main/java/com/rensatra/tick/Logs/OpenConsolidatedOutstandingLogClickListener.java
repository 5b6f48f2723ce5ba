package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Opens the consolidated outstanding log from its entry's text and image alike, passing the clicked view on.
 */
final class OpenConsolidatedOutstandingLogClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	OpenConsolidatedOutstandingLogClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openConsolidatedOutstandingLog(v);
	}
}
