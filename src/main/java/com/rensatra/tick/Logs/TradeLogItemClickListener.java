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
	 * Picking a scrip suggestion re-filters the loaded rows. Position and id are ignored.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Filter the loaded trade log rows
		this.activity.filterRecords();
	}
}
