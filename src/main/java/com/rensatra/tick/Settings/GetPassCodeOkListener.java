/*
 * Handles the Ok button of PassCodeRequestTask's result message. It only dismisses the dialog and
 * keeps no reference to the activity.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class GetPassCodeOkListener implements DialogInterface.OnClickListener
{
	GetPassCodeOkListener(GetPassCodeActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
