package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class ConsolidateTradeLogItemClickListener implements AdapterView.OnItemClickListener {
	private ConsolidateTradeLogActivity activity;

	/** Constructor */
	ConsolidateTradeLogItemClickListener(ConsolidateTradeLogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Picking a scrip suggestion re-filters the loaded rows. Position and id are ignored.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.activity.filterLogs();
	}
}
