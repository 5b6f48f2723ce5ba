/*
 * Handles the login response off the UI thread. onPreExecute replaces any open progress dialog
 * with a "Please wait..." spinner. doInBackground maps an error word to a message, or parses the
 * JSON into AppState fields. Unless lastReturnCode is -10, it then posts LoginValidationRunnable
 * so the activity handles the result. Every message goes through showMessage and
 * ServerMessageRunnable on the UI thread.
 */
package com.rensatra.tick.Login;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import org.json.JSONObject;

final class LoginValidationTask extends AsyncTask<String, Void, Void> {
    final LoginActivity activity;

    LoginValidationTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // The old dialog is dismissed and the field cleared before the new spinner is stored, so
        // only one progress dialog is referenced at a time.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
            this.activity.progressDialog = null;
        }

        this.activity.progressDialog = new ProgressDialog(this.activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setMessage("Please wait...");
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.show();
    }

    @Override
    protected final Void doInBackground(String... responses) {
        // The thread name makes this worker easy to spot in stack traces.
        Thread.currentThread().setName("Login Validation");
        Helpers.log("Login Validation = " + responses[0]);

        try {
            String response = responses[0];
            if (this.activity.serverDialog.isShowing()) {
                this.activity.serverDialog.dismiss();
            }

            if (response.equalsIgnoreCase("NoInterNet")) {
                showMessage("Request time out. Please check your internet connection and try again later!");
            } else if (response.equalsIgnoreCase("ClientProtocolException")) {
                showMessage("There is an error, Please contact to support.");
            } else if (response.equalsIgnoreCase("IOException")) {
                showMessage("There is an error. Please contact to support.");
            } else if (response.equalsIgnoreCase("Exception")) {
                showMessage("There is an error! Please contact to support.");
            } else {
                // "{}" has a length of 0 and ends the task with the offline message, skipping the
                // return-code check below. Any text that is not JSON throws here and lands in the
                // catch.
                JSONObject loginJson = new JSONObject(response);
                Helpers.log(loginJson);
                if (loginJson.length() != 0) {
                    AppState.userId = loginJson.getString("userID");
                    AppState.userCode = loginJson.getString("userCode");
                    // A non-numeric identifier throws NumberFormatException into the outer catch,
                    // after userId and userCode are already stored.
                    AppState.lastReturnCode = Integer.parseInt(loginJson.getString("identifier"));

                    try {
                        // A bad or missing maxOrder is only printed; sequenceNo keeps its previous
                        // value while the rest still loads.
                        AppState.sequenceNo = Long.parseLong(loginJson.getString("maxOrder"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppState.feedSessionId = loginJson.getString("FeedSessionID");
                    AppState.checkPriceLimit = loginJson.getString("checkPriceLimit");
                    AppState.accountCode = loginJson.getString("account");
                    AppState.versionDetails = loginJson.getString("versionDetails");
                    AppState.positionTitles = loginJson.getString("positionTitles");
                    AppState.customErrorMessage = loginJson.getString("customErrorMessage");
                    // The value is not kept, but a missing key still throws and goes to the catch
                    // below, after the fields above are stored.
                    loginJson.getString("serverVersion");
                    AppState.customMessage = loginJson.getString("customMessage");
                } else {
                    showMessage("Server is offline. Please try again later!");
                    return null;
                }
            }

            // A return code of -10 is treated as a timeout. This check also runs after an error
            // word, using whatever lastReturnCode already held.
            if (AppState.lastReturnCode != -10) {
                // Example: identifier "0" lets the activity take over, while "-10" shows the
                // time-out message instead.
                this.activity.runOnUiThread(new LoginValidationRunnable(this));
            } else {
                showMessage("Request time out. Please check your internet connection and try again later!");
            }
        } catch (Exception e) {
            // Any exception, including a missing JSON key, closes the wait dialog and shows the
            // error message.
            e.printStackTrace();
            showMessage("There is an error! Please contact to support.");
        }

        return null;
    }

    // Dialogs are shown on the UI thread, after the wait dialog is closed.
    private void showMessage(String message) {
        this.activity.runOnUiThread(new ServerMessageRunnable(this, message));
    }
}
