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
	 * Reads the label from the activity's marketSpinner, not from parent or position, and matches
	 * it ignoring case. Stop Loss and MIT show both price fields, Limit and FOK show only the
	 * price field, and Market hides both. Any other label leaves both layouts as they were.
	 */
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (this.activity.marketSpinner.getSelectedItem().toString().equalsIgnoreCase("Limit")) {
			OrderActivity.animateLayout(this.activity, true, this.activity.priceLayout);
			OrderActivity.animateLayout(this.activity, false, this.activity.limitPriceLayout);
		} else if (this.activity.marketSpinner.getSelectedItem().toString().equalsIgnoreCase("Stop Loss")) {
			OrderActivity.animateLayout(this.activity, true, this.activity.priceLayout);
			OrderActivity.animateLayout(this.activity, true, this.activity.limitPriceLayout);
		} else if (this.activity.marketSpinner.getSelectedItem().toString().equalsIgnoreCase("Market")) {
			OrderActivity.animateLayout(this.activity, false, this.activity.limitPriceLayout);
			OrderActivity.animateLayout(this.activity, false, this.activity.priceLayout);
		} else if (this.activity.marketSpinner.getSelectedItem().toString().equalsIgnoreCase("FOK")) {
			OrderActivity.animateLayout(this.activity, true, this.activity.priceLayout);
			OrderActivity.animateLayout(this.activity, false, this.activity.limitPriceLayout);
		} else if (this.activity.marketSpinner.getSelectedItem().toString().equalsIgnoreCase("MIT")) {
			OrderActivity.animateLayout(this.activity, true, this.activity.priceLayout);
			OrderActivity.animateLayout(this.activity, true, this.activity.limitPriceLayout);
		}
	}

	public void onNothingSelected(AdapterView<?> parent) {}
}
