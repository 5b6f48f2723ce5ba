/*
 * Handles Yes on the prompt shown while a secondary pass code request is still pending. It sets
 * requestType to "SecondaryMust", starts a new SecondaryPasswordRequestTask and dismisses the
 * prompt.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class SecondaryPasswordYesListener implements DialogInterface.OnClickListener
{
	private GetPassCodeSecondaryPassword activity;

	SecondaryPasswordYesListener(GetPassCodeSecondaryPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.requestType = "SecondaryMust";
		new SecondaryPasswordRequestTask(activity).execute(new Void[] {});
		dialog.dismiss();
	}
}
