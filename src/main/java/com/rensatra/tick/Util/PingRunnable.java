/*
 * Sends one ping request to the server's pingPong endpoint with the session id and user identity;
 * the answer goes to PingResponseHandler through a fresh SessionManager. When ActivityCounter
 * reports no resumed activity and no foreground, it instead re-posts itself on the handler after
 * AppSettings.initialDelayMs and sends nothing.
 */
package com.rensatra.tick.Util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.rensatra.tick.Component.HttpRequestTask;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

public final class PingRunnable implements Runnable {
    private Context context;
    private LogoutListener callback;
    private Handler handler;

    public PingRunnable(Context context, LogoutListener callback, Handler handler) {
        this.context = context;
        this.callback = callback;
        this.handler = handler;
    }

    @Override
    public final void run() {
        // run executes on the handler's thread, so that thread takes this name.
        Thread.currentThread().setName("Ping Pong Runnable");

        HttpRequestTask task = new HttpRequestTask(this.context.getApplicationContext(), new PingResponseHandler(new SessionManager(this.context, this.callback, this.handler)));
        try {
            if(!ActivityCounter.hasResumedActivity() && !ActivityCounter.isInForeground()) {
                this.handler.postDelayed(new PingRunnable(this.context, this.callback, this.handler), AppSettings.initialDelayMs);
                return;
            }

            Date timestamp = Calendar.getInstance().getTime();
            // The values are URL-encoded, and a null feedSessionId makes encode throw, so the
            // catch prints the error and no request is sent. userId and userCode are appended
            // unencoded.
            String abc = URLEncoder.encode(timestamp.toString(), "UTF-8");
            String sessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String fromActivityID = URLEncoder.encode("PingPongRunnable", "UTF-8");

            String url = AppSettings.serverBaseUrl + "pingPong?FromActivity=" + fromActivityID
                    + "&abc=" + abc + "&frompage=order&userid=" + AppState.userId
                    + "&usercode=" + AppState.userCode + "&SESSION_ID=" + sessionId;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
