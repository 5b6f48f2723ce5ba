package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Opens the consolidated trade log from its entry's text and image alike, passing the clicked view on.
 */
final class OpenConsolidatedTradeLogClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	OpenConsolidatedTradeLogClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openConsolidatedTradeLog(v);
	}
}
