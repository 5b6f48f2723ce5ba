/*
 * Handles each indices reply to IndicesRunnable's request. The error markers and any exception
 * repost IndicesRunnable after AppSettings.maxWaitMs, "logout" logs the user out, and any other
 * text goes to HomeActivity.processIndices. Marker comparisons ignore case.
 */
package com.rensatra.tick.Profile;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class IndicesCallback implements ResultCallback {

    private HomeActivity activity;

    IndicesCallback(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * == =====================================================================
     * Get Market Indices
     * == =====================================================================
     */
    @Override
    public final String onResult(String result) {
        Helpers.log("Indices:: " + result);
        try {
            // A null result throws on this comparison and lands in the catch, which retries the
            // same way.
            if (result.equalsIgnoreCase("NoInterNet")
                    || result.equalsIgnoreCase("ClientProtocolException")
                    || result.equalsIgnoreCase("IOException")
                    || result.equalsIgnoreCase("Exception")
                    || result.equalsIgnoreCase("ENDUP")) {
                Helpers.log("IndicesCallResultProcess in Home Activity Some Error");

                // Removing before posting leaves at most one pending post of indicesRunnable on
                // this handler, so repeated errors do not stack retries.
                activity.indicesHandler
                        .removeCallbacks(activity.indicesRunnable);
                activity.indicesHandler
                        .postDelayed(activity.indicesRunnable,
                                AppSettings.maxWaitMs);
            } else if (result.equalsIgnoreCase("logout")) {
                Helpers.log("IndicesCallResultProcess in Home Activity logout");
                activity.onLogout();
            } else {
                // Only the error and exception paths schedule a retry in this method.
                HomeActivity.processIndices(activity, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A reply with a missing or malformed record is retried like an error marker.
            activity.indicesHandler.removeCallbacks(activity.indicesRunnable);
            activity.indicesHandler.postDelayed(activity.indicesRunnable, AppSettings.maxWaitMs);
        }
        return null;
    }
}
