/*
 * Handles each market feed reply to MarketWatchRunnable's request. Error markers repost
 * MarketWatchRunnable after AppSettings.connectTimeoutMs, and "logout" logs the user out. Any
 * other text is parsed on a fresh thread through FeedMessageRunnable, so this callback returns at
 * once.
 */
package com.rensatra.tick.Profile;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class MarketFeedCallback implements ResultCallback {

    final HomeActivity activity;

    MarketFeedCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String result) {
        Helpers.log("Feed:: " + result);
        try {
            if (result.equalsIgnoreCase("NoInterNet")
                    || result.equalsIgnoreCase("ClientProtocolException")
                    || result.equalsIgnoreCase("IOException")
                    || result.equalsIgnoreCase("Exception")
                    || result.equalsIgnoreCase("ENDUP")) {
                Helpers.log("MarketFeedCallResultProcess in Home Activity Some Error");
                activity.marketWatchHandler.removeCallbacks(activity.marketWatchRunnable);
                activity.marketWatchHandler.postDelayed(activity.marketWatchRunnable, AppSettings.connectTimeoutMs);
            } else if (result.equalsIgnoreCase("logout")) {
                Helpers.log("MarketFeedCallResultProcess in Home Activity logout");
                activity.onLogout();
            } else {
                // A successful reply does not repost the runnable in this method.
                new Thread(new FeedMessageRunnable(this, result)).start();
            }
        } catch (Exception e) {
            // Unlike IndicesCallback, an exception here is only printed and schedules no retry.
            e.printStackTrace();
        }
        return null;
    }
}
