package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class ConsolidateTradeLogTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	private ConsolidateTradeLogTypeSpinnerSetup owner;

	/** Constructor */
	ConsolidateTradeLogTypeSelectedListener(ConsolidateTradeLogTypeSpinnerSetup owner) {
		this.owner = owner;
	}

	/**
	 * Any type selection re-filters. Android may also report the initial selection once the listener
	 * is attached.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		/* Filter the loaded log records */
		this.owner.activity.filterLogs();
	}

	/**
	 * Clearing the selection does nothing.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
