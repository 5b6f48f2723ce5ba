package com.rensatra.tick.Logs;

import android.view.KeyEvent;
import android.view.View;

final class ConsolidateTradeLogKeyListener implements View.OnKeyListener {
	private ConsolidateTradeLogActivity activity;

	/** Constructor */
	ConsolidateTradeLogKeyListener(ConsolidateTradeLogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Re-filters on every key event, press and release alike. Returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		this.activity.filterLogs();
		return false;
	}
}
