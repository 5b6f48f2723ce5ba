package com.rensatra.tick.Order;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner change listener for OrderType field
 */

final class OrderTypeSelectedListener implements AdapterView.OnItemSelectedListener {
	private OrderActivity activity;

	OrderTypeSelectedListener(OrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Reads the label from the activity's orderTypeSpinner, not from parent or position, and matches
	 * it ignoring case. Stop Loss and MIT show both price fields, Limit and FOK show only the
	 * price field, and Market hides both. Any other label leaves both layouts as they were.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (this.activity.orderTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Limit")) {
			this.activity.toggleLayout(true, this.activity.priceLayout);
			this.activity.toggleLayout(false, this.activity.limitPriceLayout);
		} else if (this.activity.orderTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Stop Loss")) {
			this.activity.toggleLayout(true, this.activity.priceLayout);
			this.activity.toggleLayout(true, this.activity.limitPriceLayout);
		} else if (this.activity.orderTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("Market")) {
			this.activity.toggleLayout(false, this.activity.limitPriceLayout);
			this.activity.toggleLayout(false, this.activity.priceLayout);
		} else if (this.activity.orderTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("FOK")) {
			this.activity.toggleLayout(true, this.activity.priceLayout);
			this.activity.toggleLayout(false, this.activity.limitPriceLayout);
		} else if (this.activity.orderTypeSpinner.getSelectedItem().toString().equalsIgnoreCase("MIT")) {
			this.activity.toggleLayout(true, this.activity.priceLayout);
			this.activity.toggleLayout(true, this.activity.limitPriceLayout);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {}
}
