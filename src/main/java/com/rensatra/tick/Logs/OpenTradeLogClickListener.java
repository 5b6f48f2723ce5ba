package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Opens the trade log from its entry's text and image alike, passing the clicked view on.
 */
final class OpenTradeLogClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	OpenTradeLogClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openTradeLog(v);
	}
}
