/*
 * Handles a tap on an account row. It saves the chosen account for the current user, updates the
 * preferred account number and name in AppState, and refreshes the adapter so the check mark moves
 * to the tapped row.
 */
package com.rensatra.tick.Settings;

import android.view.View;
import android.widget.AdapterView;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.model.StringPair;

final class AccountItemClickListener implements AdapterView.OnItemClickListener
{
	private SetPreferredAccountActivity activity;

	AccountItemClickListener(SetPreferredAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		StringPair sp = (StringPair)this.activity.accountAdapter.getItem(position);
		// Takes the account from AppState.accounts at the same position, so that list must be in
		// the same order as the adapter's items.
		this.activity.accountPreferences.saveAccount(AppState.accounts.get(position), AppState.userId);
		this.activity.accountPreferences.printAccounts(AppState.userId);
		AppState.preferredAccountNo = sp.getFirst();
		AppState.preferredAccountName = sp.getSecond();
		this.activity.accountAdapter.notifyDataSetChanged();
	}
}
