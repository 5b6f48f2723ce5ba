/*
 * Handles No on the prompt to ask again for the secondary password. It only dismisses the dialog
 * and keeps nothing from the activity.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class SecondaryPasswordNoListener implements DialogInterface.OnClickListener
{
	SecondaryPasswordNoListener(GetPassCodeSecondaryPassword activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
