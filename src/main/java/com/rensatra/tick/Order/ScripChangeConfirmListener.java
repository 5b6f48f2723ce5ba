/*
 * Handles OK in the scrip change dialog by passing the fragment itself, whose public scripInput
 * and marketSpinner hold the entries, to onDialogOpened.
 */
package com.rensatra.tick.Order;

import android.content.DialogInterface;

final class ScripChangeConfirmListener implements DialogInterface.OnClickListener {
	private ScripChangeDialogFragment dialog;

	ScripChangeConfirmListener(ScripChangeDialogFragment dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialog, int id) {
		this.dialog.listener.onDialogOpened(this.dialog);
	}
}
