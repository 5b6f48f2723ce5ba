/*
 * Routes the account request result: the error markers listed here only close the login dialogs,
 * while any other text is handed to AccountLoadTask for parsing.
 */
package com.rensatra.tick.Login;

import com.rensatra.tick.Util.ResultCallback;

final class AccountResponseHandler implements ResultCallback {
	private LoginActivity activity;

	AccountResponseHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final String onResult(String result) {
		// Markers are matched ignoring case, so NOINTERNET counts as well.
		if (result.equalsIgnoreCase("NoInterNet")
				|| result.equalsIgnoreCase("ClientProtocolException")) {
			activity.dismissDialogs();
		} else if(result.equalsIgnoreCase("IOException") || result.equalsIgnoreCase("ENDUP")) {
			activity.dismissDialogs();
		} else if (result.equalsIgnoreCase("Exception")) {
			activity.dismissDialogs();
		} else {
			new AccountLoadTask(activity).execute(new String[]{result});
		}
		// The return value is always null.
		return null;
	}
}
