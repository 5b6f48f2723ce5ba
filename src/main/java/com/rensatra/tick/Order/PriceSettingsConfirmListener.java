package com.rensatra.tick.Order;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class PriceSettingsConfirmListener implements DialogInterface.OnClickListener {
	private PriceSettingsDialogFragment dialog;

	PriceSettingsConfirmListener(PriceSettingsDialogFragment dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int id) {
		// The listener is called before the new value is stored. If the text does not parse, the
		// parse below throws before commit and nothing is saved.
		this.dialog.listener.onDialogOpened(this.dialog);
		SharedPreferences.Editor editor = this.dialog.preferences.edit();
		try {
			editor.putFloat("DEFAULT_PRICE_INCREMENT", Float.parseFloat(this.dialog.priceInput.getText().toString().replaceAll("\\,", "")));
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
