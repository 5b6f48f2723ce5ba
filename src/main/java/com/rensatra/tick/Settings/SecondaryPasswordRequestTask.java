/*
 * Requests a pass code for the secondary password on behalf of GetPassCodeSecondaryPassword and
 * shows the result in a dialog. onPreExecute puts up a progress dialog that the user cannot
 * cancel. doInBackground sends a SecondaryPassword request and stores the reply in
 * activity.response, which onPostExecute reads to pick a message. The request uses the activity's
 * password, email, mobile number and requestType, plus the user id and session id from AppState.
 * These activity fields carry all state between the stages, so they must be set before execute is
 * called.
 */
package com.rensatra.tick.Settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpSender;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

public final class SecondaryPasswordRequestTask extends AsyncTask
{
	private GetPassCodeSecondaryPassword activity;

	public SecondaryPasswordRequestTask(GetPassCodeSecondaryPassword activity) {
		this.activity = activity;
	}

	/**
	 * Values are URL-encoded as UTF-8. The query uses userID and mobileNo as parameter names, and
	 * the password is passed as the separate second argument of HttpSender.sendRequest. On any
	 * exception, the exception's toString is stored as the response.
	 */
	private Void requestSecondaryPassCode() {
		try {
			Thread.currentThread().setName("Get Secondary Password Pass Code");

			String urlEncodedDate = URLEncoder.encode(Calendar.getInstance().getTime().toString(), "UTF-8");
			String urlEncodedUserId = URLEncoder.encode(AppState.userId, "UTF-8");
			String urlEncodedPassword = URLEncoder.encode(activity.passwordValue, "UTF-8");
			String urlEncodedEmail = URLEncoder.encode(activity.emailValue, "UTF-8");
			String urlEncodedMobileNumber = URLEncoder.encode(activity.mobileNumberValue, "UTF-8");
			String urlEncodedType = URLEncoder.encode(activity.requestType, "UTF-8");
			String urlEncodedSessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
			String urlEncodedActivity = URLEncoder.encode("GetPassCodeSecondaryPassword", "UTF-8");

			activity.response = HttpSender.sendRequest(AppSettings.serverBaseUrl + "SecondaryPassword?FromActivity=" + urlEncodedActivity + "&userID=" + urlEncodedUserId
					+ "&mobileNo=" + urlEncodedMobileNumber + "&email=" + urlEncodedEmail + "&type=" + urlEncodedType + "&SESSION_ID=" + urlEncodedSessionId
					+ "&date=" + urlEncodedDate, "password=" + urlEncodedPassword);
			Helpers.log(activity.response);
		} catch(Exception e) {
			e.printStackTrace();
			activity.response = e.toString();
		}
		return null;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		requestSecondaryPassCode();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		// Nothing is shown for an empty reply or for one that contains "ENDUP".
		if (activity.response.length() > 0)
		{
			if (!this.activity.response.contains("ENDUP"))
			{
				String reply = this.activity.response;

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				alertDialogBuilder.setMessage("").setTitle("Message").setIcon(R.drawable.message);
				alertDialogBuilder.setPositiveButton("Ok", new SecondaryPasswordOkListener(activity));
				final AlertDialog messageDialog = alertDialogBuilder.create();

				AlertDialog.Builder askAgainBuilder = new AlertDialog.Builder(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				askAgainBuilder.setMessage("").setTitle("Message").setIcon(R.drawable.message);
				askAgainBuilder.setPositiveButton("Yes", new SecondaryPasswordYesListener(activity));
				askAgainBuilder.setNegativeButton("No", new SecondaryPasswordNoListener(activity));
				// The prompt's Yes button resubmits the request with type "SecondaryMust". Only
				// one of the two dialogs is shown for each reply.
				final AlertDialog askAgainDialog = askAgainBuilder.create();

				// The first phrase found wins. A single "ALL Correct" check covers every reply
				// that contains it, so for example "ALL Correct SMS" also lands in that branch.
				// Replies that match no phrase show no dialog.
				if (reply.contains("Last Request Not Expire")) {
					askAgainDialog.setMessage("Your Pass Code generation request is in process, do you want to submit another request?");
					askAgainDialog.show();
				}else if (reply.contains("ALL Correct")) {
					messageDialog.setMessage("You will shortly receive a Pass Code!");
					messageDialog.show();
				}else if (reply.contains("Mobile is wrong")) {
					messageDialog.setMessage("Please enter correct Mobile Number!");
					messageDialog.show();
				}else if (reply.contains("Email is wrong")) {
					messageDialog.setMessage("Please enter correct E-mail Address!");
					messageDialog.show();
				}else if (reply.contains("Password is wrong")) {
					messageDialog.setMessage("Please enter correct Password!");
					messageDialog.show();
				}else if (reply.contains("Demo User")) {
					messageDialog.setMessage("Sorry, Demo User cannot receive Pass Code!");
					messageDialog.show();
				}else if (reply.contains("Account Not Allocated")) {
					messageDialog.setMessage("Sorry, no Account Allocated!");
					messageDialog.show();
				}else if (reply.contains("Error")) {
					messageDialog.setMessage("Error in Generating Pass Code, Please contact Administrator for further help!");
					messageDialog.show();
				}
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// The old dialog reference is dropped and a new one is shown that the user cannot cancel.
		// Only onPostExecute dismisses it.
		if (activity.progressDialog != null) {
			activity.progressDialog = null;
		}
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setMessage("Please wait...");
		activity.progressDialog.show();
	}
}
