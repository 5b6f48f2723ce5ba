/*
 * Runs one poll of the server feed: it builds a Type=Recieve request carrying the session, user id
 * and user code, and runs it on AsyncTask's shared thread pool. Its FeedResultHandler posts this
 * runnable again through activity.handler, so the request and the handler form a repeating poll
 * loop.
 */
package com.rensatra.tick.Mbp;

import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class FeedRunnable implements Runnable {
    private MbpActivity activity;

    FeedRunnable(MbpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Thread.currentThread().setName("Mbp Runnable");
        Helpers.log("Mbp MbpRunnable");
        try {
            String encodedsessionID = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            // The current time changes on every call, so each poll URL differs; userid and
            // usercode are appended as they are.
            String encodedTime = URLEncoder.encode(Calendar.getInstance().getTime().toString(), "UTF-8");

            new HttpRequestTask(activity.getApplicationContext(), new FeedResultHandler(activity)).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    AppSettings.serverBaseUrl + "feed?FromActivity=MbpActivity" + "&SESSION_ID=" + encodedsessionID + "&userid=" +
                            AppState.userId + "&usercode=" + AppState.userCode + "&Type=Recieve&Action="
                            +
                    "&abc=" + encodedTime
            );
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
