/*
 * Changes the secondary password on a background thread and shows the result on the
 * ChangeSecondaryPassword screen. onPreExecute shows a progress dialog that cannot be cancelled.
 * changeSecondaryPassword posts the encoded values and stores the reply, or the exception text, in
 * response. Unlike the other change tasks, onPostExecute decides by the length of the reply rather
 * than by AppState.lastReturnCode, then matches phrases in a dark-themed alert.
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

final class ChangeSecondaryPasswordTask extends AsyncTask<Void, Void, Void> {
    final ChangeSecondaryPassword secondaryPasswordActivity;

    ChangeSecondaryPasswordTask(final ChangeSecondaryPassword cp) {
        secondaryPasswordActivity = cp;
    }

    private Void changeSecondaryPassword() {
        Thread.currentThread().setName("Change Secondary password");

        try {
            final String userId = URLEncoder.encode(AppState.userId, "UTF-8");
            final String newPassword = URLEncoder.encode(secondaryPasswordActivity.newPasswordValue, "UTF-8");
            final String oldPassword = URLEncoder.encode(secondaryPasswordActivity.currentPasswordValue, "UTF-8");
            final String sessionid = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            final String reqType = URLEncoder.encode("SecondaryChangePassword", "UTF-8");
            final String fromActivity = URLEncoder.encode("ChangeSecondaryPassword", "UTF-8");

            // The request type SecondaryChangePassword rides in the URL with user, session and
            // origin; the old and new passwords go in the body.
            secondaryPasswordActivity.response = HttpSender.sendRequest(AppSettings.serverBaseUrl
                    + "SecondaryPassword?FromActivity=" + fromActivity + "&userID=" + userId + "&type=" + reqType
                    + "&SESSION_ID=" + sessionid, "oldPassword=" + oldPassword + "&newPassword=" + newPassword);

            Helpers.log(secondaryPasswordActivity.response);
        } catch (final Exception ex) {
            // The error is shown in statusText on the UI thread. response gets the exception text,
            // so a failed request still has a non-empty reply.
            secondaryPasswordActivity.runOnUiThread(new ShowErrorRunnable(secondaryPasswordActivity.statusText, ex));
            secondaryPasswordActivity.response = ex.toString();
        }

        return null;
    }

    @Override
    protected final Void doInBackground(final Void... arg0) {
        return changeSecondaryPassword();
    }

    @Override
    protected final void onPostExecute(final Void result) {
        super.onPostExecute(result);
        if (secondaryPasswordActivity.progressDialog.isShowing()) {
            secondaryPasswordActivity.progressDialog.dismiss();
        }
        // Only an empty reply shows the timeout dialog. Exception text is never empty, so a
        // failure reaches the final fallback message below instead.
        if (secondaryPasswordActivity.response.length() > 0) {
            // One alert is built with a blank message and an Ok button that dismisses it; each
            // branch sets its own text before showing it.
            final AlertDialog.Builder builder = new AlertDialog.Builder(secondaryPasswordActivity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            builder.setMessage("").setTitle("Message").setIcon(R.drawable.message);
            builder.setPositiveButton("Ok", new DismissSecondaryPasswordDialogListener(secondaryPasswordActivity));
            final AlertDialog alert = builder.create();

            // Phrases are checked in order, and the first match picks the message.
            if (secondaryPasswordActivity.response.contains("Password changed successfully")) {
                alert.setMessage("Password Changed Successfully!");
                alert.show();
            } else if (secondaryPasswordActivity.response.contains("Invalid old password")) {
                alert.setMessage("Invalid Old Password!");
                alert.show();
            } else if (secondaryPasswordActivity.response.contains("User not exist")) {
                alert.setMessage("User not Exist!");
                alert.show();
            } else {
                alert.setMessage("Request time out. Please check your Internet Connection and Try again later!");
                alert.show();
            }
        } else {
            secondaryPasswordActivity.timeoutDialog.setMessage("Request time out. Try again later!");
            secondaryPasswordActivity.timeoutDialog.show();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // A fresh dialog bound to the activity is created for every run.
        if (secondaryPasswordActivity.progressDialog != null) {
            secondaryPasswordActivity.progressDialog = null;
        }
        secondaryPasswordActivity.progressDialog = new ProgressDialog(secondaryPasswordActivity);
        secondaryPasswordActivity.progressDialog.setCancelable(false);
        secondaryPasswordActivity.progressDialog.setMessage("Please Wait!");
        secondaryPasswordActivity.progressDialog.show();
    }
}
