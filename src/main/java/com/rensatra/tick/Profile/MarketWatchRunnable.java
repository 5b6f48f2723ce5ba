/*
 * Sends one asynchronous GET to the feed endpoint to receive updates for the current user,
 * carrying the feed session id, user id, user code and a time value. The reply goes to
 * MarketFeedCallback. run returns as soon as the task is queued on AsyncTask's thread pool, and
 * MarketFeedCallback decides whether to poll again.
 */
package com.rensatra.tick.Profile;

import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class MarketWatchRunnable implements Runnable {

    private HomeActivity activity;

    MarketWatchRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * == =====================================================================
     * Market Watch Runnable
     * == =====================================================================
     */
    @Override
    public final void run() {
        Thread.currentThread().setName("Market Watch Task");
        Helpers.log("Home Activity Market Watch Task");

        HttpRequestTask aSyncTask = new HttpRequestTask(activity
                .getApplicationContext(), new MarketFeedCallback(activity));

        try {
            // abc is the current Date.toString() text; it is encoded because it contains spaces
            // and colons, and it makes each request URL different.
            String abc = URLEncoder.encode(Calendar.getInstance().getTime()
                    .toString(), "UTF-8");
            // A null feedSessionId makes encode throw; the catch prints it, and no request or
            // repost happens from here.
            String sessionId = URLEncoder.encode(AppState.feedSessionId,
                    "UTF-8");
            String fromActivity = URLEncoder.encode(
                    "HomeActivityMarketFeed", "UTF-8");

            Helpers.log("Home Activity MarketWatchTimer()");

            // Only userid and usercode are appended without URL encoding; usercode carries
            // AppState.userCode.
            String sb = AppSettings.serverBaseUrl + "feed"
                    + "?FromActivity=" + fromActivity + "&SESSION_ID="
                    + sessionId + "&userid=" + AppState.userId
                    + "&usercode=" + AppState.userCode
                    + "&Type=Recieve&Action=&abc="
                    + abc;

            // Type=Recieve and an empty Action are fixed parameters, sent exactly as written.
            aSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{sb});
            Helpers.log("Market Feed Runnable : Home Activity: ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
