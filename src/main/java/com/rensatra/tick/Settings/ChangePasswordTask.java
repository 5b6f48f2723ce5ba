/*
 * Changes the user's password on a background thread and reports the outcome on the ChangePassword
 * screen. onPreExecute shows a progress dialog that cannot be cancelled. changePassword posts the
 * encoded values through HttpSender and stores the reply, or the exception text, in the screen's
 * response field. onPostExecute closes the dialog and chooses between a timeout message and the
 * screen's result dialog based on AppState.lastReturnCode.
 */
package com.rensatra.tick.Settings;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpSender;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;

final class ChangePasswordTask extends AsyncTask<Void, Void, Void> {

	private ChangePassword passwordActivity;

	ChangePasswordTask(ChangePassword cp) {
		passwordActivity = cp;
	}

	private Void changePassword() {
		Thread.currentThread().setName("Change password");

		try {
			// Every value is URL-encoded because it is joined into a query string or form body.
			final String userName = URLEncoder.encode(AppState.userId, "UTF-8");
			final String oldPass = URLEncoder.encode(passwordActivity.currentPasswordValue, "UTF-8");
			final String newPass = URLEncoder.encode(passwordActivity.newPasswordValue, "UTF-8");
			final String sessionid = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
			final String fromActivity = URLEncoder.encode("ChangePassword", "UTF-8");

			// User, session and origin go in the URL, while both passwords go in the body passed
			// as the second argument.
			passwordActivity.response = HttpSender.sendRequest(AppSettings.serverBaseUrl + "ChangePassword?FromActivity="
					+ fromActivity + "&userName=" + userName + "&SESSION_ID=" + sessionid,
					"currentpass=" + oldPass + "&changepass=" + newPass);

			Helpers.log(passwordActivity.response);

		} catch (Exception ex) {
			// Widgets may only change on the UI thread, so the error text is posted there. Setting
			// response gives onPostExecute a non-null string to show.
			passwordActivity.runOnUiThread(new ShowErrorRunnable(passwordActivity.statusText, ex));
			passwordActivity.response = ex.toString();
		}

		return null;
	}

	@Override
	protected final Void doInBackground(final Void... arg0) {
		return changePassword();
	}

	@Override
	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);

		if (passwordActivity.progressDialog.isShowing()) {
			passwordActivity.progressDialog.dismiss();
		}
		// Return codes 0, 3, 4, 10, 11 and 12 lead to the result dialog, and any other code is
		// reported as a timeout.
		if (AppState.lastReturnCode != 0 && AppState.lastReturnCode != 3 && AppState.lastReturnCode != 4
				&& AppState.lastReturnCode != 10 && AppState.lastReturnCode != 11 && AppState.lastReturnCode != 12) {
			passwordActivity.timeoutDialog.setMessage("Request time out. Try again later!");
			passwordActivity.timeoutDialog.show();
		} else {
			passwordActivity.showResultDialog(passwordActivity.response);
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		if (passwordActivity.progressDialog != null) {
			passwordActivity.progressDialog = null;
		}
		// Each run creates a new dialog bound to the activity; setCancelable(false) keeps the user
		// waiting until onPostExecute dismisses it.
		passwordActivity.progressDialog = new ProgressDialog(passwordActivity);
		passwordActivity.progressDialog.setCancelable(false);
		passwordActivity.progressDialog.setMessage("Please Wait!");
		passwordActivity.progressDialog.show();
	}
}
