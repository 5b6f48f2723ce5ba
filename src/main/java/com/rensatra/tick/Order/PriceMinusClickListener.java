/*
 * Forwards a click on the price minus button, with the clicked view, to onPriceMinusClick of the
 * dialog given at construction.
 */
package com.rensatra.tick.Order;

import android.view.View;

final class PriceMinusClickListener implements View.OnClickListener {
	private PriceSettingsDialogFragment dialog;

	PriceMinusClickListener(PriceSettingsDialogFragment dialog) {
		this.dialog = dialog;
	}

	public void onClick(View view) {
		this.dialog.onPriceMinusClick(view);
	}
}
