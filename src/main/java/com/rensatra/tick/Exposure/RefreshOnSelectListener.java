/*
 * Calls its CollateralFragment's onClickRefresh on each account selection, so the collateral list
 * is emptied and paging restarts from the first page.
 */
package com.rensatra.tick.Exposure;

import android.view.View;
import android.widget.AdapterView;

final class RefreshOnSelectListener implements AdapterView.OnItemSelectedListener {
	private CollateralFragment owner;
	RefreshOnSelectListener(CollateralFragment f) {
		owner = f;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		owner.onClickRefresh(null);
	}
	@Override
	public final void onNothingSelected(AdapterView<?> parent) {

	}
}
