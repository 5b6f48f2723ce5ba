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
	 * Reloads on every key event, press and release alike. Returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		// Reload the trade log activity
		this.activity.reload();
		return false;
	}
}
