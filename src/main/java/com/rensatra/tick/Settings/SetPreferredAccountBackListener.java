/*
 * Back button handler for the preferred account screen; tapping it finishes
 * SetPreferredAccountActivity.
 */
package com.rensatra.tick.Settings;

import android.view.View;

final class SetPreferredAccountBackListener implements View.OnClickListener
{
	private SetPreferredAccountActivity activity;

	SetPreferredAccountBackListener(SetPreferredAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
