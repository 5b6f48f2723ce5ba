/*
 * Handles Cancel in the price settings dialog by calling onDialogClosed on the dialog's listener;
 * no increment is stored.
 */
package com.rensatra.tick.Order;

import android.content.DialogInterface;

final class PriceSettingsCancelListener implements DialogInterface.OnClickListener {
	private PriceSettingsDialogFragment dialog;

	PriceSettingsCancelListener(PriceSettingsDialogFragment dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int id) {
		this.dialog.listener.onDialogClosed();
	}
}
