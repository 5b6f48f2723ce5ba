package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class TradeLogItemClickListener implements AdapterView.OnItemClickListener {
	private TradeLogActivity activity;

	/** Constructor */
	TradeLogItemClickListener(TradeLogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Any row click reloads the whole log. Position and id are ignored.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reload the trade log activity
		this.activity.reload();
	}
}
