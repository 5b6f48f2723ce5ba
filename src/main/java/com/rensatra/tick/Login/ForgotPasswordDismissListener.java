/*
 * Button handler that only closes its dialog; the activity given to the constructor is not kept.
 */
package com.rensatra.tick.Login;

import android.content.DialogInterface;

final class ForgotPasswordDismissListener implements DialogInterface.OnClickListener {
	ForgotPasswordDismissListener(ForgotPasswordActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
