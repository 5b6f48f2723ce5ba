/*
 * Counterpart of the pass code "have pass" handler for the secondary password. It opens
 * AlreadyHavePassCodeSecondaryPassword. When the caller's id extra was "OrderWindow" (case
 * ignored), it passes id "OrderWindow" plus Scrip and Market; otherwise it passes id
 * "GetPassCode". It then finishes GetPassCodeSecondaryPassword.
 */
package com.rensatra.tick.Settings;

import android.content.Intent;
import android.view.View;

final class GetPassCodeSecondaryHavePassListener implements View.OnClickListener
{
	private GetPassCodeSecondaryPassword activity;

	GetPassCodeSecondaryHavePassListener(GetPassCodeSecondaryPassword activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent fromIntent = this.activity.getIntent();

		// Intents from CreateSecondaryPasswordNextListener carry the id "CreateSecondaryPassword"
		// and so take the else branch.
		if (fromIntent.getStringExtra("id").equalsIgnoreCase("OrderWindow")) {
			Intent i = new Intent(activity, AlreadyHavePassCodeSecondaryPassword.class);
			i.putExtra("id", "OrderWindow");
			i.putExtra("Scrip", fromIntent.getStringExtra("Scrip"));
			i.putExtra("Market", fromIntent.getStringExtra("Market"));
			activity.startActivity(i);
		} else {
			Intent i = new Intent(activity, AlreadyHavePassCodeSecondaryPassword.class);
			i.putExtra("id", "GetPassCode");
			activity.startActivity(i);
		}
		activity.finish();
	}
}
