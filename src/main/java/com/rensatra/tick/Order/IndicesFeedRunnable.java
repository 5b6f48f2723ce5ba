/*
 * Builds the URL for the exchange stats feed from the URL-encoded feed session id and the current
 * time, then starts it as an HttpRequestTask. The reply goes to an IndicesResultCallback bound to
 * the same OrderActivity, so run only launches the request and returns.
 */
package com.rensatra.tick.Order;

import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class IndicesFeedRunnable implements Runnable {
	private OrderActivity activity;

	IndicesFeedRunnable(OrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runnable method to get indices feed from server
	 */
	public void run() {
		Thread.currentThread().setName("Indices Runnable");
		Helpers.log("Order Activity IndicesRunnable");
		HttpRequestTask indicesCallTask = new HttpRequestTask(this.activity.getApplicationContext(), new IndicesResultCallback(this.activity));
		try {
			// The session id is feedSessionId, URL-encoded.
			String sessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
			// The current time is sent as the abc parameter, so the URL changes from one second to
			// the next.
			String timeStamp = URLEncoder.encode(Calendar.getInstance().getTime().toString(), "UTF-8");

			// executeOnExecutor with THREAD_POOL_EXECUTOR lets this request run alongside other
			// tasks instead of waiting behind them.
			indicesCallTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppSettings.serverBaseUrl + "ExStatsFeed?FromActivity=OrderActivityExStatsFeed&SESSION_ID=" + sessionId + "&abc=" + timeStamp);

		} catch (Exception e) {
			// If encoding fails, no request is sent and nothing is scheduled again from here.
			e.printStackTrace();
		}

	}
}
