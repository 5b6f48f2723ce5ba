/*
 * Handles Ok on SecondaryPasswordRequestTask's result message. It dismisses the dialog and ignores
 * the activity argument.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class SecondaryPasswordOkListener implements DialogInterface.OnClickListener
{
	SecondaryPasswordOkListener(GetPassCodeSecondaryPassword activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
