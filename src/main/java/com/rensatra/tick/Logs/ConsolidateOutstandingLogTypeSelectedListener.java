package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class ConsolidateOutstandingLogTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	private ConsolidateOutstandingLogSpinnerSetup owner;

	/** Constructor */
	ConsolidateOutstandingLogTypeSelectedListener(ConsolidateOutstandingLogSpinnerSetup owner) {
		this.owner = owner;
	}

	/**
	 * Any account selection refreshes with a null view. Android may also report the initial
	 * selection once the listener is attached.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.owner.activity.onClickRefresh(null);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
