/*
 * Sends one indices request each time the handler runs it. Its job is to build the feed URL from
 * the encoded session id and the current time, start an HttpRequestTask with a new
 * IndicesCallback, and store that task on the activity. The callback, not this class, schedules
 * the next run.
 */
package com.rensatra.tick.Indices;

import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class IndicesRefreshTask implements Runnable {

    private IndicesActivity activity;

    IndicesRefreshTask(IndicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Renames whichever thread runs it, which here is the thread of the activity's handler.
        Thread.currentThread().setName("Indices Runnable");
        Helpers.log("Indices IndicesRunnable");
        String url;
        try {
            String sessionId = URLEncoder.encode(AppState.feedSessionId,
                    "UTF-8");
            // The current time makes each poll's URL different.
            String sessionDate = URLEncoder.encode(Calendar.getInstance()
                    .getTime().toString(), "UTF-8");
            HttpRequestTask requestTask = new HttpRequestTask(activity.getApplicationContext(),
                    new IndicesCallback(activity));
            // Stored before the request starts so that onPause can cancel it.
            activity.requestTask = requestTask;
            StringBuilder sb = new StringBuilder();
            sb.append(AppSettings.serverBaseUrl);
            sb.append("ExStatsFeed?FromActivity=IndicesActivity");
            sb.append("&SESSION_ID=");
            sb.append(sessionId);
            sb.append("&abc=");
            sb.append(sessionDate);
            url = sb.toString();
            // Runs on the shared thread pool rather than the default serial AsyncTask executor.
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    url);
        } catch (Exception e) {
            // If building or starting the request fails, nothing reposts refreshTask, so polling
            // resumes only on the next onResume.
            e.printStackTrace();
        }

    }

}
