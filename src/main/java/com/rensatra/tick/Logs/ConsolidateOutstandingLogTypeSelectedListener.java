package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class ConsolidateOutstandingLogTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	private ConsolidateOutstandingLogTypeSpinnerSetup owner;

	/** Constructor */
	ConsolidateOutstandingLogTypeSelectedListener(ConsolidateOutstandingLogTypeSpinnerSetup owner) {
		this.owner = owner;
	}

	/**
	 * Any type selection re-filters. Android may also report the initial selection once the listener
	 * is attached.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		ConsolidateOutstandingLogActivity.filterRecords(this.owner.activity);
	}

	/**
	 * Clearing the selection does nothing.
	 */
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
