/*
 * Handles the subscribe reply. On success it posts pollRunnable at once if the activity is active,
 * which starts the poll cycle; the first poll reply closes the progress dialog. On an error string
 * it only closes the dialog, so no polling starts, and on logout it opens the login screen.
 */
package com.rensatra.tick.Mbo;

import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class SubscribeResultHandler implements ResultCallback {
    private MboActivity activity;

    SubscribeResultHandler(MboActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String result) {
        if (result.equalsIgnoreCase("NoInterNet")
                || result.equalsIgnoreCase("ClientProtocolException")
                || result.equalsIgnoreCase("IOException")
                || result.equalsIgnoreCase("Exception")
                || result.equalsIgnoreCase("ENDUP")) {
            Helpers.log("SubscribeResultProcess in Mbo Activity Some Exception");
            activity.hideProgress();
        } else if (result.equalsIgnoreCase("logout")) {
            Helpers.log("SubscribeResultProcess in Top Mover Watch Activity logout");
            activity.onLogout();
        } else {
            if (activity.active) {
                activity.handler.removeCallbacks(activity.pollRunnable);
                activity.handler.postDelayed(activity.pollRunnable, 0);
            }
        }
        return null;
    }
}
