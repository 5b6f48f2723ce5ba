/*
 * Moves from CreateSecondaryPassword to GetPassCodeSecondaryPassword and sets the intent's id
 * extra to "CreateSecondaryPassword". That screen's listeners treat any id other than
 * "OrderWindow" as a caller that is not the order window. The current screen is then finished.
 */
package com.rensatra.tick.Settings;

import android.content.Intent;
import android.view.View;

final class CreateSecondaryPasswordNextListener implements View.OnClickListener
{
	private CreateSecondaryPassword activity;

	CreateSecondaryPasswordNextListener(CreateSecondaryPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent i = new Intent(activity, GetPassCodeSecondaryPassword.class);
		i.putExtra("id", "CreateSecondaryPassword");
		activity.startActivity(i);
		activity.finish();
	}
}
