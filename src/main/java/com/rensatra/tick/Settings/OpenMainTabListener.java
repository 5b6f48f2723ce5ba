/*
 * Dialog button handler that closes the dialog, opens MainTabActivity from the ChangePassword
 * screen, and then finishes that screen.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.rensatra.tick.Component.MainTabActivity;

final class OpenMainTabListener implements DialogInterface.OnClickListener {
	private ChangePassword passwordActivity;

	OpenMainTabListener(final ChangePassword cs) {
		passwordActivity = cs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final Intent intent = new Intent(passwordActivity, MainTabActivity.class);
		passwordActivity.startActivity(intent);
		// Finishing after starting MainTabActivity removes ChangePassword from the back stack.
		passwordActivity.finish();
	}
}
