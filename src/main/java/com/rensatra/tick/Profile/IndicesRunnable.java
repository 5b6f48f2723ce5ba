/*
 * Sends one asynchronous GET to ExStatsFeed with the feed session id and the current time as query
 * parameters, and routes the reply to IndicesCallback. The request runs on AsyncTask's thread
 * pool, so run returns before the reply arrives. IndicesCallback reposts this runnable on errors.
 */
package com.rensatra.tick.Profile;

import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class IndicesRunnable implements Runnable {

    private HomeActivity activity;

    IndicesRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * == =====================================================================
     * Indices Runnable
     * == =====================================================================
     */
    @Override
    public final void run() {
        Thread.currentThread().setName("Indices Runnable");
        Helpers.log("Home Activity IndicesRunnable");
        HttpRequestTask aSyncTask = new HttpRequestTask(activity
                .getApplicationContext(), new IndicesCallback(activity));
        try {
            StringBuilder builder = new StringBuilder();

            // The abc parameter is the current Date.toString() text, which contains spaces and
            // colons and so is URL-encoded; it makes each request URL differ.
            String timestamp = URLEncoder.encode(Calendar.getInstance()
                    .getTime().toString(), "UTF-8");

            // AppState.feedSessionId is what gets sent as SESSION_ID.
            String sessionId = URLEncoder.encode(AppState.feedSessionId,
                    "UTF-8");

            String fromActivity = URLEncoder.encode(
                    "HomeActivityExStatsFeed", "UTF-8");

            builder.append("SESSION_ID=").append(sessionId);
            builder.append("&abc=").append(timestamp);

            String url = AppSettings.serverBaseUrl
                    + "ExStatsFeed?FromActivity=" + fromActivity  + "&" + builder.toString();

            aSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
