/*
 * Button handler that closes its dialog, opens HomeActivity and finishes the login activity.
 */
package com.rensatra.tick.Login;

import android.content.DialogInterface;
import android.content.Intent;

import com.rensatra.tick.Profile.HomeActivity;

final class HomeListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;

	HomeListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		Intent intent = new Intent(activity, HomeActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
