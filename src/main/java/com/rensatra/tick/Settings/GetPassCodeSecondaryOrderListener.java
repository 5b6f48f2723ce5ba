/*
 * Leaves GetPassCodeSecondaryPassword. When the incoming id extra is "OrderWindow" (case ignored),
 * it opens OrderActivity with Scrip and Market copied from the incoming intent. Any other id opens
 * CreateSecondaryPassword instead. The current screen is finished afterwards so it drops out of
 * the back stack.
 */
package com.rensatra.tick.Settings;

import android.content.Intent;
import android.view.View;

import com.rensatra.tick.Order.OrderActivity;

final class GetPassCodeSecondaryOrderListener implements View.OnClickListener
{
	private GetPassCodeSecondaryPassword activity;

	GetPassCodeSecondaryOrderListener(GetPassCodeSecondaryPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent fromIntent = this.activity.getIntent();

		if (fromIntent.getStringExtra("id").equalsIgnoreCase("OrderWindow")) {
			Intent i = new Intent(activity, OrderActivity.class);
			i.putExtra("Scrip", fromIntent.getStringExtra("Scrip"));
			i.putExtra("Market", fromIntent.getStringExtra("Market"));
			activity.startActivity(i);
		} else {
			Intent i = new Intent(activity, CreateSecondaryPassword.class);
			activity.startActivity(i);
		}
		activity.finish();
	}
}
