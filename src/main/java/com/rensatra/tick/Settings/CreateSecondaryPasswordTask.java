/*
 * Sends a background request that sets a secondary password from a pass code entered on
 * AlreadyHavePassCodeSecondaryPassword. onPreExecute shows a non-cancelable progress dialog.
 * doInBackground sends the pass code, password, user ID and session ID to the SecondaryPassword
 * endpoint with type SetSecondaryPassword and stores the reply in the activity's commentText.
 * onPostExecute dismisses the progress dialog and may show a message. passCodeText and
 * confirmPasswordText must be set on the activity before execute, as SecondaryPassSubmitListener
 * does.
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

public final class CreateSecondaryPasswordTask extends AsyncTask {
    private AlreadyHavePassCodeSecondaryPassword activity;

    public CreateSecondaryPasswordTask(AlreadyHavePassCodeSecondaryPassword activity) {
        this.activity = activity;
    }

    private Void createSecondaryPassword() {
        try {
            Thread.currentThread().setName("Already have secondary pass code");
            // Each value is URL-encoded as UTF-8, so the spaces and colons in the date text and
            // any symbols in the password stay intact.
            String encodedDate = URLEncoder.encode(Calendar.getInstance().getTime().toString(), "UTF-8");
            String userID = URLEncoder.encode(AppState.userId, "UTF-8");
            String passcode = URLEncoder.encode(this.activity.passCodeText, "UTF-8");
            // The confirm password is the one sent. SecondaryPassSubmitListener starts this task
            // only when it equals the new password.
            String password = URLEncoder.encode(this.activity.confirmPasswordText, "UTF-8");
            String type = URLEncoder.encode("SetSecondaryPassword", "UTF-8");
            String sessionID = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String fromActivity = URLEncoder.encode("AlreadyHavePassCodeSecPass", "UTF-8");

            // The password and pass code go together in the second argument to sendRequest; the
            // rest goes in the query string.
            this.activity.commentText = HttpSender.sendRequest(AppSettings.serverBaseUrl + "SecondaryPassword?FromActivity=" + fromActivity + "&userID=" + userID + "&type=" + type + "&date=" + encodedDate + "&SESSION_ID=" + sessionID, "password=" + password + "&passcode=" + passcode);

            Helpers.log(this.activity.commentText);
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text becomes the reply. It shows a dialog only if it contains one of
            // the words matched in onPostExecute.
            this.activity.commentText = e.toString();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return createSecondaryPassword();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
        // An empty reply, or one containing "ENDUP", shows no dialog.
        if (this.activity.commentText.length() > 0) {
            if (!this.activity.commentText.contains("ENDUP")) {
                String dataToSetToBox;
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
                dialogBuilder.setMessage("").setTitle("Message").setIcon(R.drawable.message);
                dialogBuilder.setPositiveButton("Ok", new DismissSecondaryPassDialogListener(this.activity));
                AlertDialog dialog = dialogBuilder.create();
                // The checks run in order and match substrings, so a reply containing both
                // "Expire" and "Changed" reports expiry.
                if (this.activity.commentText.contains("Expire")) {
                    dataToSetToBox = "Your Pass Code has expired! Please fetch it again.";
                } else if (this.activity.commentText.contains("Pass Code Not Matched")) {
                    dataToSetToBox = "Please enter correct Pass Code!";
                } else if (this.activity.commentText.contains("Changed")) {
                    dataToSetToBox = "Your Password has been created!";
                } else if (this.activity.commentText.contains("Error")) {
                    dataToSetToBox = "Some Error occurred in creating Password!";
                } else {
                    return;
                }
                dialog.setMessage(dataToSetToBox);
                dialog.show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Any earlier dialog reference is dropped and replaced; onPostExecute dismisses only the
        // dialog created here.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog = null;
        }
        this.activity.progressDialog = new ProgressDialog(this.activity);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setMessage("Please wait...");
        this.activity.progressDialog.show();
    }
}
