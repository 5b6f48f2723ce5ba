/*
 * Button handler that only closes its dialog; the activity passed in is not stored.
 */
package com.rensatra.tick.Login;

import android.content.DialogInterface;

final class LoginDismissListener implements DialogInterface.OnClickListener {
	LoginDismissListener(LoginActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
