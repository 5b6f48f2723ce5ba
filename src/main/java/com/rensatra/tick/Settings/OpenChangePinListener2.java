package com.rensatra.tick.Settings;

import android.content.DialogInterface;
import android.content.Intent;

final class OpenChangePinListener2 implements DialogInterface.OnClickListener {
	private ChangePassword passwordActivity;

	OpenChangePinListener2(final ChangePassword cs) {
		passwordActivity = cs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		final Intent intent1 = new Intent(passwordActivity, ChangePIN.class);
		intent1.putExtra("Tag", 2);
		passwordActivity.startActivity(intent1);
		passwordActivity.finish();
	}
}
