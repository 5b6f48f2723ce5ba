package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class TradeLogAccountSelectedListener implements AdapterView.OnItemSelectedListener {
	private TradeLogAccountSpinnerSetup owner;

	/** Constructor */
	TradeLogAccountSelectedListener(TradeLogAccountSpinnerSetup owner) {
		this.owner = owner;
	}

	/**
	 * Passes a null view. Android also reports the initial selection, whose account onResume has
	 * already requested, so a report of the loaded account is skipped.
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
