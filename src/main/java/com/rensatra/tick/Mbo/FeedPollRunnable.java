/*
 * Sends one feed poll request for the current session and user, and hands the reply to
 * FeedResultHandler. The activity posts this runnable through its handler, and the rescheduling
 * done in the result callbacks keeps the polling going.
 */
package com.rensatra.tick.Mbo;

import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class FeedPollRunnable implements Runnable {
    private MboActivity activity;

    FeedPollRunnable(MboActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("Mbo Runnable");
        Helpers.log("Mbo MboRunnable");

        try {
            // The session id and timestamp are URL-encoded, but userId and userCode are appended
            // exactly as they are.
            String sid = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String timestamp = Calendar.getInstance().getTime().toString();
            timestamp = URLEncoder.encode(timestamp, "UTF-8");
            HttpRequestTask request = new HttpRequestTask(activity.getApplicationContext()
                    , new FeedResultHandler(activity));

            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                    , AppSettings.serverBaseUrl
                            + "feed?FromActivity=MboActivity"
                            + "&SESSION_ID=" + sid
                            + "&userid=" + AppState.userId
                            + "&usercode=" + AppState.userCode
                            + "&Type=Recieve"
                            + "&Action="
                            + "&abc=" + timestamp);

        } catch (Exception ex) {
            // If anything throws before the request starts, no reply arrives, so nothing posts the
            // next poll until onResume or a subscribe reply does.
            ex.printStackTrace();
        }
    }
}
