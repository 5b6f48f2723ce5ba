/*
 * Runs on the UI thread to give a record list to the collateral adapter and set the footer's count
 * text.
 */
package com.rensatra.tick.Exposure;

import android.widget.TextView;

import com.rensatra.tick.Util.AppState;

import java.util.ArrayList;

final class UpdateRecordsRunnable implements Runnable {
	
	private ArrayList records;
	private CollateralFragment owner;
	UpdateRecordsRunnable(CollateralFragment collateralFragment, ArrayList records) {
		owner = collateralFragment;
		this.records = records;
	}
	@Override
	public final void run() {
		owner.logAdapter.setItems(records);
		TextView countView;
		String text;
		// The branch tests the fragment's own list, but the count comes from the list passed in;
		// both are formatted with AppState.volumeFormat against totalRecords. An empty owner list
		// shows "0 Record.".
		if(owner.records.size() > 0) {
			countView = owner.footerHolder.titleView;
			text = AppState.volumeFormat.format(records.size()) + " of " + AppState.volumeFormat.format(owner.totalRecords) + " Records.";
		} else {
			countView = owner.footerHolder.titleView;
			text = "0 Record.";
		}
		countView.setText(text);
	}
}
