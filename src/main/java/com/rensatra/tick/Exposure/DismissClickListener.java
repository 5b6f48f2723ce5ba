/*
 * Closes the dialog whose Ok button was pressed; the fragment passed in is not kept.
 */
package com.rensatra.tick.Exposure;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
	DismissClickListener(CollateralFragment f) {}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
