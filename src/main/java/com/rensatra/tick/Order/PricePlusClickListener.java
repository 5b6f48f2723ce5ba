/*
 * Forwards a click on the price plus button, with its view, to onPricePlusClick of the dialog.
 */
package com.rensatra.tick.Order;

import android.view.View;

final class PricePlusClickListener implements View.OnClickListener {
	private PriceSettingsDialogFragment dialog;

	PricePlusClickListener(PriceSettingsDialogFragment dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.onPricePlusClick(view);
	}
}
