/*
 * Button handler that closes its dialog, opens the ChangePIN screen with the extra Tag set to 2,
 * and finishes the login activity.
 */
package com.rensatra.tick.Login;

import android.content.DialogInterface;
import android.content.Intent;

import com.rensatra.tick.Settings.ChangePIN;

final class ChangePinListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;

	ChangePinListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, ChangePIN.class);
		intent.putExtra("Tag", 2);
		activity.startActivity(intent);
		activity.finish();
	}
}
