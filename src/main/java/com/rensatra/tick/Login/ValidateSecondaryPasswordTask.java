/*
 * Sends the typed secondary password to the server for checking and acts on the verdict inside the
 * SecondaryPasswordDialog. onPreExecute shows a blocking progress dialog, the background step
 * stores the reply in the fragment's savedValue, and onPostExecute reads it. On success the dialog
 * closes and the fragment's listener gets onDialogOpened; otherwise an error text or timeout
 * dialog is shown.
 */
package com.rensatra.tick.Login;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpSender;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;

final class ValidateSecondaryPasswordTask extends AsyncTask {
	private SecondaryPasswordDialog fragment;

	ValidateSecondaryPasswordTask(SecondaryPasswordDialog dialog) {
		fragment = dialog;
	}

	private Void validateSecondaryPassword() {
		Thread.currentThread().setName("Secondary Password OT Dialog");
		try {
			String userId = AppState.userId;
			userId = URLEncoder.encode(userId, "UTF-8");
			String password = fragment.password;
			// The password goes in the second argument as SecondaryPassword=..., not in the URL,
			// while the IDs go in the query.
			password = URLEncoder.encode(password, "UTF-8");
			String sessionId = AppState.feedSessionId;
			sessionId = URLEncoder.encode(sessionId, "UTF-8");
			String fromActivity = "SecPassOTDialog";
			fromActivity = URLEncoder.encode(fromActivity, "UTF-8");
			String url = AppSettings.serverBaseUrl
					+ "ValidateSecondaryPasswordOTServlet?" + "FromActivity="
					+ fromActivity + "&" + "UserID=" + userId + "&" + "OSType=android"
					+ "&" + "ClientVersion=" + "5.0.1" + "&"
					+ "SESSION_ID=" + sessionId;

			// If the request throws, savedValue keeps its previous content.
			fragment.savedValue = HttpSender.sendRequest(url, "SecondaryPassword=" + password);

			Helpers.log(fragment.savedValue);
		} catch (Exception ex) {
			Helpers.log("Exception From Secondary Password OT: " + ex.toString());
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return validateSecondaryPassword();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		// An empty reply means the request timed out.
		if (fragment.savedValue.length() > 0) {
			// contains is case-sensitive, so "Invalid" does not match "Valid" and reaches the next
			// branch.
			if (fragment.savedValue.contains("Valid")) {
				fragment.errorText.setTextColor(fragment.getResources()
						.getColor(R.color.red));
				fragment.errorText.setText("");
				// The dialog is dismissed before the listener is told, and receives the fragment
				// itself.
				fragment.dialogInterface.dismiss();
				fragment.listener
						.onDialogOpened(fragment);

			} else if (fragment.savedValue.contains("Invalid")) {
				fragment.errorText.setTextColor(fragment.getResources()
						.getColor(R.color.red));
				fragment.errorText.setText("Incorrect secondary password!");
			} else if (fragment.savedValue.contains("Error")) {
				fragment.errorText.setTextColor(fragment.getResources()
						.getColor(R.color.red));
				fragment.errorText.setText("Some error occured!");
			} 
		} else {
			fragment.socketTimeOutDialog
			.setMessage("Request time out. Try again later!");
			fragment.socketTimeOutDialog.show();
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The old progress dialog reference is dropped and a fresh non-cancelable one is shown.
		if (fragment.progressDialog != null)
			fragment.progressDialog = null;
		fragment.progressDialog = new ProgressDialog(fragment.getActivity());
		fragment.progressDialog.setCancelable(false);
		fragment.progressDialog.setMessage("Please Wait!");
		fragment.progressDialog.show();
	}
}
