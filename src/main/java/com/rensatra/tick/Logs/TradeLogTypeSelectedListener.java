package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class TradeLogTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	private TradeLogTypeSpinnerSetup owner;

	/** Constructor */
	TradeLogTypeSelectedListener(TradeLogTypeSpinnerSetup owner) {
		this.owner = owner;
	}

	/**
	 * Any type selection re-filters, possibly including the initial one that Android reports after
	 * attaching.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.owner.activity.filterRecords();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
