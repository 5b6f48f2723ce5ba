/*
 * Requests the rate feed for the activity's current scrip and market. Each query value is
 * URL-encoded, the URL is built and an HttpRequestTask is started whose reply goes to a
 * SingleFeedResultCallback on the same activity.
 */
package com.rensatra.tick.Order;

import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class SingleFeedRunnable implements Runnable {
	private OrderActivity activity;

	SingleFeedRunnable(OrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runnable method to get single feed from server
	 */
	public void run() {
		Helpers.log("Order Activity -> getSingleFeed()");
		HttpRequestTask singleFeedTask = new HttpRequestTask(this.activity.getApplicationContext(), new SingleFeedResultCallback(this.activity));
		try {
			String timeStamp = URLEncoder.encode(Calendar.getInstance().getTime().toString(), "UTF-8");
			// The list holds a single entry, "scrip:market|". For example, scrip ABC with market
			// FUT gives ABC:FUT|, which is encoded as ABC%3AFUT%7C.
			String symbolList = URLEncoder.encode(this.activity.scrip + ":" + this.activity.market + "|", "UTF-8");
			String fromActivity = URLEncoder.encode("OrderActivitySingleFeed", "UTF-8");
			// A null feedSessionId makes URLEncoder.encode throw, so the catch below runs and no
			// request is sent.
			String sessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
			String url = AppSettings.serverBaseUrl + "singlefeed?FromActivity=" + fromActivity + "&SESSION_ID=" + sessionId + "&symbollist=" + symbolList + "&abc=" + timeStamp;

			// This runs on the shared pool, so it does not queue behind other AsyncTasks, and run
			// returns at once.
			singleFeedTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
