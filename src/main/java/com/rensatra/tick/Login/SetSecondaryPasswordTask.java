/*
 * Asks the server to issue a new secondary password for the current user and session, then reports
 * the outcome inside the SecondaryPasswordDialog. onPreExecute shows a blocking progress dialog,
 * the background step stores the raw reply in the fragment's tempValue, and onPostExecute closes
 * the progress dialog and maps the reply to a message. The fragment is the state shared by all
 * three steps.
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

final class SetSecondaryPasswordTask extends AsyncTask {
	private SecondaryPasswordDialog fragment;
	SetSecondaryPasswordTask(SecondaryPasswordDialog dialog) {
		fragment = dialog;
	}

	private Void requestSecondaryPassword() {
		Thread.currentThread().setName("Set New Secondary Password OT Dialog");
		try {
			String userId = AppState.userId;
			// User and session IDs are URL-encoded; OSType and ClientVersion are fixed text.
			userId = URLEncoder.encode(userId, "UTF-8");
			String sessionId = AppState.feedSessionId;
			sessionId = URLEncoder.encode(sessionId, "UTF-8");
			String fromActivity = "NewSecPassOTDialog";
			fromActivity = URLEncoder.encode(fromActivity, "UTF-8");
			String url = AppSettings.serverBaseUrl + "SetNewSecondaryPasswordOTServlet?" + "FromActivity="
					+ fromActivity + "&" + "UserID=" + userId + "&" + "OSType=android" + "&"
					+ "ClientVersion=" + "5.0.1" + "&" + "SESSION_ID=" + sessionId;

			// If the request throws, tempValue keeps whatever it held before.
			fragment.tempValue = HttpSender.sendRequest(url);

			Helpers.log(fragment.tempValue);
		} catch (Exception ex) {
			// Failures are only logged; onPostExecute still runs.
			Helpers.log("Exception From Secondary Password OT: " + ex.toString());
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return requestSecondaryPassword();
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (fragment.progressDialog.isShowing())
			fragment.progressDialog.dismiss();
		// An empty reply is treated as a timeout and shown in socketTimeOutDialog.
		if (fragment.tempValue.length() > 0) {
			// Checks are ordered substring tests, so a reply with both "true" and "Error" counts
			// as success, and a non-empty reply matching none leaves errorText unchanged.
			if (fragment.tempValue.contains("true")) {
				fragment.errorText.setText("New Secondary password sent to you!");
				fragment.errorText.setTextColor(fragment.getResources().getColor(
						R.color.green));
			} else if (fragment.tempValue.contains("false")) {
				fragment.errorText.setTextColor(fragment.getResources().getColor(
						R.color.red));
				fragment.errorText.setText("Unable to send Secondary Password!");
			} else if (fragment.tempValue.contains("Error")) {
				fragment.errorText.setTextColor(fragment.getResources().getColor(
						R.color.red));
				fragment.errorText.setText("Some error occured!");
			} 
		} else {
			fragment.socketTimeOutDialog.setMessage("Request time out. Try again later!");
			fragment.socketTimeOutDialog.show();	
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// Any earlier progress dialog reference is replaced, not dismissed.
		if (fragment.progressDialog != null)
			fragment.progressDialog = null;
		fragment.progressDialog = new ProgressDialog(fragment.getActivity());
		// Not cancelable, so the user waits until onPostExecute closes it.
		fragment.progressDialog.setCancelable(false);
		fragment.progressDialog.setMessage("Please Wait!");
		fragment.progressDialog.show();
	}
}
