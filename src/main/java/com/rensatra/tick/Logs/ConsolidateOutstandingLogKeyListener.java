package com.rensatra.tick.Logs;

import android.view.KeyEvent;
import android.view.View;

final class ConsolidateOutstandingLogKeyListener implements View.OnKeyListener {
	private ConsolidateOutstandingLogActivity activity;

	/** Constructor */
	ConsolidateOutstandingLogKeyListener(ConsolidateOutstandingLogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Re-filters on every key event, press and release alike. Returning false leaves the event
	 * unconsumed.
	 */
	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		ConsolidateOutstandingLogActivity.filterRecords(this.activity);
		return false;
	}
}
