/*
 * Handles Cancel in the scrip change dialog by calling onDialogClosed on the dialog's listener;
 * the entered scrip is dropped.
 */
package com.rensatra.tick.Order;

import android.content.DialogInterface;

final class ScripChangeCancelListener implements DialogInterface.OnClickListener {
	private ScripChangeDialogFragment dialog;

	ScripChangeCancelListener(ScripChangeDialogFragment dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int id) {
		this.dialog.listener.onDialogClosed();
	}
}
