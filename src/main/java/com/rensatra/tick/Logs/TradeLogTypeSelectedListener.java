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
	 * Passes a null view. Android may also report the initial selection, which refreshes at once.
	 */
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		this.owner.activity.onClickRefresh(null);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
