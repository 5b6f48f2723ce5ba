package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class ConsolidateOutstandingLogAccountSelectedListener implements AdapterView.OnItemSelectedListener {
	private ConsolidateOutstandingLogAccountSpinnerSetup owner;

	/** Constructor */
	ConsolidateOutstandingLogAccountSelectedListener(ConsolidateOutstandingLogAccountSpinnerSetup owner) {
		this.owner = owner;
	}

	/**
	 * Any account selection refreshes with a null view. Android also reports the initial selection
	 * once the listener is attached; onResume has already requested that account, so it is skipped.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (!String.valueOf(parent.getSelectedItem()).equals(this.owner.activity.loadedAccount))
			this.owner.activity.onClickRefresh(null);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
