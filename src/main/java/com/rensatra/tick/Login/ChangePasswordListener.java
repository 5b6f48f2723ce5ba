/*
 * Button handler that closes its dialog, opens the ChangePassword screen with the extra Tag set to
 * 2, and finishes the login activity, so the login activity is closed once the new screen starts.
 */
package com.rensatra.tick.Login;

import android.content.DialogInterface;
import android.content.Intent;

import com.rensatra.tick.Settings.ChangePassword;

final class ChangePasswordListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;

	ChangePasswordListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent gotoChangePassword = new Intent(activity, ChangePassword.class);
		gotoChangePassword.putExtra("Tag", 2);
		activity.startActivity(gotoChangePassword);
		activity.finish();				
	}
}
