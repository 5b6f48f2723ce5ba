/*
 * Changes the user's PIN on a background thread, then maps the server reply to a message on the
 * ChangePIN screen. onPreExecute shows a progress dialog that cannot be cancelled. changePin sends
 * the encoded PINs and password through HttpSender and stores the reply, or the exception text, in
 * commentText. onPostExecute first checks AppState.lastReturnCode and then matches commentText
 * against known phrases to choose between pinErrorDialog, pinInfoDialog and pinSuccessDialog.
 */
package com.rensatra.tick.Settings;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpSender;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;

public final class ChangePinTask extends AsyncTask<Void, Void, Void> {
	private ChangePIN pinActivity;

	public ChangePinTask(final ChangePIN ps) {
		pinActivity = ps;
	}

	private Void changePin() {
		try {
			Thread.currentThread().setName("Change PIN ");

			final String userName = URLEncoder.encode(AppState.userId, "UTF-8");

			final String sessionid = URLEncoder.encode(AppState.feedSessionId, "UTF-8");

			final String password = URLEncoder.encode(pinActivity.passwordText, "UTF-8");
			final String oldpin = URLEncoder.encode(pinActivity.currentPinText, "UTF-8");
			final String newpin = URLEncoder.encode(pinActivity.newPinText, "UTF-8");
			final String confirmpin = URLEncoder.encode(pinActivity.confirmPinText, "UTF-8");
			final String fromActivity = URLEncoder.encode("ChangePIN", "UTF-8");

			// The old, new and confirm PINs travel in the URL; only the password is placed in the
			// body.
			pinActivity.commentText = HttpSender.sendRequest(AppSettings.serverBaseUrl + "ChangePin?FromActivity="
					+ fromActivity + "&userName=" + userName + "&oldpin=" + oldpin + "&SESSION_ID="
					+ sessionid + "&newpin=" + newpin + "&confirmpin=" + confirmpin, "password=" + password);

			Helpers.log(pinActivity.commentText);
		} catch (final Exception ex) {
			// The error text goes to the comment view on the UI thread. commentText also gets the
			// text so onPostExecute has a string to match.
			pinActivity.runOnUiThread(new ShowErrorRunnable(pinActivity.comment, ex));
			pinActivity.commentText = ex.toString();
		}
		return null;
	}

	@Override
	protected final Void doInBackground(final Void... arg0) {
		return changePin();
	}

	@Override
	protected final void onPostExecute(final Void result) {
		super.onPostExecute(result);
		if (pinActivity.progressDialog.isShowing()) {
			pinActivity.progressDialog.dismiss();
		}
		// Only return codes 0, 9, 10 and 12 go on to reply matching; any other code shows a
		// timeout.
		if (AppState.lastReturnCode != 0 && AppState.lastReturnCode != 9
				&& AppState.lastReturnCode != 10 && AppState.lastReturnCode != 12) {
			pinActivity.pinErrorDialog.setMessage("Request time out. Try again later!");
			pinActivity.pinErrorDialog.show();
		} else {

			{

				// The phrases are tested in this order and the first substring match wins. For
				// example, a reply containing both "Invalid old PIN" and "success" shows the
				// invalid-PIN message.
				if (pinActivity.commentText.contains("Invalid old PIN")) {
					pinActivity.pinErrorDialog.setMessage("Invalid Old PIN!");
					pinActivity.pinErrorDialog.show();
				} else if (pinActivity.commentText.contains("New PIN should be different form old PIN")) {
					pinActivity.pinErrorDialog.setMessage("New PIN should be different form old PIN!");
					pinActivity.pinErrorDialog.show();
				} else if (pinActivity.commentText.contains("New PIN and confirm PIN should be same")) {
					pinActivity.pinErrorDialog.setMessage("New PIN and confirm PIN should be same!");
					pinActivity.pinErrorDialog.show();
				} else if (pinActivity.commentText.contains("Pin changed successfully !")) {
					// When tag is 2 the success goes to pinSuccessDialog; any other tag uses
					// pinInfoDialog.
					if (pinActivity.tag != 2) {
						pinActivity.pinInfoDialog.setMessage("PIN Changed Successfully!");
						pinActivity.pinInfoDialog.show();
					} else {
						pinActivity.pinSuccessDialog.setMessage("PIN Changed Successfully!");
						pinActivity.pinSuccessDialog.show();
					}

				} else if (pinActivity.commentText
						.contains("Error in changing password. Please contact Administrator.")) {
					pinActivity.pinErrorDialog.setMessage("Error in changing PIN. Please contact Administrator!");
					pinActivity.pinErrorDialog.show();
				} else if (pinActivity.commentText.contains("Invalid/Wrong Password")) {
					pinActivity.pinErrorDialog.setMessage("Invalid/Wrong Password!");
					pinActivity.pinErrorDialog.show();
				} else if (pinActivity.commentText.contains("success")) {
					if (pinActivity.tag == 2) {
						pinActivity.pinSuccessDialog.setMessage("PIN Changed Successfully!");
						pinActivity.pinSuccessDialog.show();
					} else {
						pinActivity.pinInfoDialog.setMessage("PIN Changed Successfully!");
						pinActivity.pinInfoDialog.show();
					}
				} else if (pinActivity.commentText.contains("Error in changing pin")) {
					pinActivity.pinErrorDialog.setMessage("Error in changing PIN. Please contact Administrator!");
					pinActivity.pinErrorDialog.show();
				} else if (pinActivity.commentText.contains("ENDUP")) {
					pinActivity.pinErrorDialog.setMessage("You are not connected to server. Please Re-Login the App!");
					pinActivity.pinErrorDialog.show();
				} else {

					// Every unmatched reply, including stored exception text, ends here with the
					// connection message.
					pinActivity.pinErrorDialog
							.setMessage("Request time out. Please check your Internet Connection and Try again later!");
					pinActivity.pinErrorDialog.show();
				}

			}

		}

	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (pinActivity.progressDialog != null) {
			pinActivity.progressDialog = null;
		}
		// Each run creates a new dialog on the activity; it stays up until onPostExecute dismisses
		// it.
		pinActivity.progressDialog = new ProgressDialog(pinActivity);
		pinActivity.progressDialog.setCancelable(false);
		pinActivity.progressDialog.setMessage("Please Wait!");
		pinActivity.progressDialog.show();
	}
}
