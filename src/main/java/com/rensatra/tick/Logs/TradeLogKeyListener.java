package com.rensatra.tick.Logs;

import android.view.KeyEvent;
import android.view.View;

final class TradeLogKeyListener implements View.OnKeyListener {
	private TradeLogActivity activity;

	/** Constructor */
	TradeLogKeyListener(TradeLogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Re-filters on every key event, press and release alike. Returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Filter the loaded trade log rows
		this.activity.filterRecords();
		return false;
	}
}
