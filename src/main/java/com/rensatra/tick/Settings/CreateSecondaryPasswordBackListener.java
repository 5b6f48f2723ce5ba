/*
 * Back button handler for the CreateSecondaryPassword screen; it finishes that activity and uses
 * nothing else.
 */
package com.rensatra.tick.Settings;

import android.view.View;

final class CreateSecondaryPasswordBackListener implements View.OnClickListener
{
	private CreateSecondaryPassword activity;

	CreateSecondaryPasswordBackListener(CreateSecondaryPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
