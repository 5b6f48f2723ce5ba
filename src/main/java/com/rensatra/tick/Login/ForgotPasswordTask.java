/*
 * Sends the one request URL in urls[0] through HttpSender.sendRequest, then picks the dialog's
 * message by looking for the server's success or fail marker inside the reply, and shows the
 * dialog. An interrupted send returns the exception's text, which holds neither marker and so
 * shows the time-out message.
 */
package com.rensatra.tick.Login;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpSender;

/**
 * Sends the forgot-password request of ForgotPasswordActivity off the UI thread and shows the reply
 * in its dialog on the UI thread.
 */
final class ForgotPasswordTask extends AsyncTask<String, Void, String> {
    private AlertDialog dialog;

    ForgotPasswordTask(AlertDialog dialog) {
        this.dialog = dialog;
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
    protected final void onPostExecute(String reply) {
        // Success is tested first, so a reply that holds both markers counts as success, and
        // contains finds a marker even amid other text.
        if (reply.contains("Success|Your new password has been sent to your registered email address!")) {
            dialog.setMessage("Your new password has been sent to your registered email address!");
        } else if (reply.contains("Fail|Unable to send new password on your registered email address!")) {
            dialog.setMessage("Unable to send new password on your registered email address. Sorry for the inconvenience!");
        } else {
            dialog.setMessage("Request time out. Please check your internet connection and try again later!");
            dialog.show();
            return;
        }
        dialog.show();
    }
}
