/*
 * Click handler that closes the About screen by finishing the activity it was built with.
 */
package com.rensatra.tick.Settings;

import android.view.View;

final class AboutBackListener implements View.OnClickListener
{
	private AboutActivity activity;

	AboutBackListener(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
