/*
 * Handles the No button of PassCodeRequestTask's prompt to ask again. It only dismisses the dialog
 * and ignores the activity passed in.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class GetPassCodeNoListener implements DialogInterface.OnClickListener
{
	GetPassCodeNoListener(GetPassCodeActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
