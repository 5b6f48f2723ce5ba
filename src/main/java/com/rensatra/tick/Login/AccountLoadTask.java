/*
 * Parses a server reply listing accounts into the shared AppState.accounts list on a worker
 * thread, then, back on the UI thread, closes the login progress dialog and moves the login on.
 * The reply is a JSON array whose items are strings that each hold another JSON array of at least
 * two strings.
 */
package com.rensatra.tick.Login;

import android.os.AsyncTask;

import com.rensatra.tick.model.StringPair;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;

import org.json.JSONArray;

final class AccountLoadTask extends AsyncTask {
	private LoginActivity activity;

	AccountLoadTask(LoginActivity activity) {
		this.activity = activity;
	}

	private static Void loadAccounts(String...args) {
		Thread.currentThread().setName("Loading All Account");
		try {
			String result = args[0];
			// A reply containing ENDUP is skipped, so the earlier account list stays as it was.
			if (!result.contains("ENDUP")) {
				JSONArray data = new JSONArray(result);
				AppState.accounts.clear();
				for (int i = 0; i < data.length(); i++) {
					// Only the first two entries of each inner array are read, e.g. ["A1","Main"]
					// becomes the pair (A1, Main).
					JSONArray account = new JSONArray(data.getString(i));
					StringPair pair = new StringPair();
					pair.setFirst(account.getString(0));
					pair.setSecond(account.getString(1));
					AppState.accounts.add(pair);
				}
			} 
		} catch (Exception ex) {
			// Failures are only printed, and onPostExecute still runs afterwards.
			ex.printStackTrace();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... strings) {
		return loadAccounts((String[])strings);
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);

		if (activity.progressDialog.isShowing())
			activity.progressDialog.dismiss();
		// The next step is chosen by the setting: either ask for the secondary password or go
		// straight to loading scrips.
		if (AppSettings.isSecondaryPasswordOT) {
			activity.showSecondaryPasswordDialog();
		} else {
			activity.loadScrip();
		}
	}
}
