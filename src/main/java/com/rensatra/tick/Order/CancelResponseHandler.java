/*
 * Callback for the server's reply to a cancel request. NoInterNet, ClientProtocolException and
 * Exception, matched case-insensitively, show the session-expired toast, open LoginActivity and
 * finish CancelActivity; IOException is ignored. Any other reply that lacks ENDUP is shown
 * verbatim in the toast, and one that contains ENDUP produces no feedback.
 */
package com.rensatra.tick.Order;

import android.content.Intent;

import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.ResultCallback;

class CancelResponseHandler implements ResultCallback {
    private CancelActivity activity;

    CancelResponseHandler(CancelActivity cancelActivity) {
        this.activity = cancelActivity;
    }

    // Connection failures and errors are treated as an expired session
    @Override
    public final String onResult(String result) {
        try {

            // A null result throws here, and the catch below only prints it.
            if (result.equalsIgnoreCase("NoInterNet")) {
                activity.toastText.setText("Your Session has been expired.");
                activity.toast.show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return null;
            }
            if (result.equalsIgnoreCase("ClientProtocolException")) {
                activity.toastText.setText("Your Session has been expired.");
                activity.toast.show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return null;
            }
            if (result.equalsIgnoreCase("IOException")) {
                return null;

            }

            if (result.equalsIgnoreCase("Exception")) {
                activity.toastText.setText("Your Session has been expired.");
                activity.toast.show();
                activity.startActivity(new Intent(activity, LoginActivity.class));
                activity.finish();
                return null;
            }


            if (!result.contains("ENDUP")) {
                // The toast's text is replaced by the raw reply, so the wording comes entirely
                // from the server.
                activity.toastText.setText(result);
                activity.toast.show();
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
        }
        return null;
    }
}
