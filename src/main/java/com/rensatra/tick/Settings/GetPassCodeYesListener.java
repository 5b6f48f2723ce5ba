/*
 * Handles Yes on the prompt shown while an earlier pass code request is still pending. It sets the
 * activity's requestType to "must", reruns PassCodeRequestTask and closes the prompt.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class GetPassCodeYesListener implements DialogInterface.OnClickListener
{
	private GetPassCodeActivity activity;

	GetPassCodeYesListener(GetPassCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.requestType = "must";
		new PassCodeRequestTask(activity).execute(new Void[] {});
		dialog.dismiss();
	}
}
