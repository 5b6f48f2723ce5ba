/*
 * Handles a dialog button on the ChangePassword screen. It closes the dialog, opens ChangePIN with
 * the extra "Tag" set to 2, then finishes ChangePassword so it leaves the back stack.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenForcedChangePinListener implements DialogInterface.OnClickListener {
	private ChangePassword passwordActivity;

	OpenForcedChangePinListener(final ChangePassword cs) {
		passwordActivity = cs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final Intent intent = new Intent(passwordActivity, ChangePIN.class);
		intent.putExtra("Tag", 2);
		passwordActivity.startActivity(intent);
		passwordActivity.finish();
	}
}
