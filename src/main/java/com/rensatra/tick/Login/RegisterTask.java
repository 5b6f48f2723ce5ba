/*
 * Sends a registration request off the UI thread through HttpSender and shows the outcome in one
 * of two dialogs on the UI thread. A "success;id;password" reply stores the id and password in
 * AppState and shows the OK dialog; every other outcome goes to the time-out dialog with a fixed
 * message.
 */
package com.rensatra.tick.Login;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpSender;
import com.rensatra.tick.Util.AppState;

/**
 * Sends the demo registration request of RegisterActivity off the UI thread and shows the reply in
 * its dialogs on the UI thread.
 */
final class RegisterTask extends AsyncTask<String, Void, String> {
	private AlertDialog registerOkDialog;
	private AlertDialog socketTimeOutDialog;

	RegisterTask(AlertDialog registerOkDialog, AlertDialog socketTimeOutDialog) {
		this.registerOkDialog = registerOkDialog;
		this.socketTimeOutDialog = socketTimeOutDialog;
	}

	@Override
	protected final String doInBackground(String... urls) {
		try {
			return HttpSender.sendRequest(urls[0]);
		} catch (InterruptedException e) {
			return e.toString();
		}
	}

	@Override
	protected final void onPostExecute(String responseBody) {
		// Checks run in order using contains, so a reply holding both "user already exist" and
		// "success" reports the duplicate user.
		if (responseBody.contains("user already exist")) {
			socketTimeOutDialog.setMessage("User already exist!");
			socketTimeOutDialog.show();
		} else if (responseBody.contains("email already registered")) {
			socketTimeOutDialog.setMessage("Email already registered!");
			socketTimeOutDialog.show();
		} else if (responseBody.contains("Error")) {
			socketTimeOutDialog
			.setMessage("Currently, Our system isn't responding. Please try again later. Sorry for the inconvenience!");
			socketTimeOutDialog.show();
		} else if (responseBody.indexOf("success") >= 0) {
			String[] splits = responseBody.split(";");
			// For example, "success;u1;pw" sets userId u1 and password pw. A reply with fewer than
			// three fields, or a first field other than exactly success, shows no dialog.
			if (splits.length >= 3 && splits[0].equals("success")) {
				AppState.userId = splits[1];
				AppState.password = splits[2];
				registerOkDialog
				.setMessage("An email has been sent. Thank you for the registration!");
				registerOkDialog.show();
			}
		} else {
			// Any other reply, including an interrupted request's exception text, is reported as a
			// time-out.
			socketTimeOutDialog
			.setMessage("Request time out. Please check your internet connection and try again later!");
			socketTimeOutDialog.show();
		}
	}
}
