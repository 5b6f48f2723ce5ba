/*
 * Keeps the trade button in step with the side chosen in tradeSpinner. Buy and LB Buy get the
 * button_buy background, while Sell, Short Sell and LB Sell get button_sell. The button text is
 * the side in capitals.
 */
package com.rensatra.tick.Order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.rensatra.alfaadhi.R;

/**
 * Spinner change listener for Side field
 */

final class SideSelectedListener implements AdapterView.OnItemSelectedListener {
	private OrderActivity activity;

	SideSelectedListener(OrderActivity activity) {
		this.activity = activity;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The label is read from the activity's tradeSpinner, not from parent or position, and
		// compared ignoring case. Any label not listed leaves the button as it was.
		if (this.activity.tradeSpinner.getSelectedItem().toString().equalsIgnoreCase("Buy")) {
			this.activity.tradeButton.setBackgroundResource(R.drawable.button_buy);
			this.activity.tradeButton.setText("BUY");
		} else if (this.activity.tradeSpinner.getSelectedItem().toString().equalsIgnoreCase("Sell")) {
			this.activity.tradeButton.setBackgroundResource(R.drawable.button_sell);
			this.activity.tradeButton.setText("SELL");
		} else if (this.activity.tradeSpinner.getSelectedItem().toString().equalsIgnoreCase("Short Sell")) {
			this.activity.tradeButton.setBackgroundResource(R.drawable.button_sell);
			this.activity.tradeButton.setText("SHORT SELL");
		} else if (this.activity.tradeSpinner.getSelectedItem().toString().equalsIgnoreCase("LB Buy")) {
			this.activity.tradeButton.setBackgroundResource(R.drawable.button_buy);
			this.activity.tradeButton.setText("LB BUY");
		} else if (this.activity.tradeSpinner.getSelectedItem().toString().equalsIgnoreCase("LB Sell")) {
			this.activity.tradeButton.setBackgroundResource(R.drawable.button_sell);
			this.activity.tradeButton.setText("LB SELL");
		}
	}

	/**
	 * If nothing is selected, the button keeps its last background and text.
	 */
	public void onNothingSelected(AdapterView<?> parent) {}
}
