/*
 * Runs one poll step. It starts a receive request on the thread pool, whose reply goes to
 * WatchResultHandler, which posts this runnable again. It then schedules WatchUiRefresher on the
 * UI thread.
 */
package com.rensatra.tick.Watches;

import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class WatchRunnable
  implements Runnable
{
  final Top_Mover_Watch_Activity activity;

  WatchRunnable(Top_Mover_Watch_Activity activity)
  {
    this.activity = activity;
  }


  @Override
  public final void run()
  {
    HttpRequestTask task = new HttpRequestTask(activity.getApplicationContext(), new WatchResultHandler(activity));
    try
    {
      String timestamp = URLEncoder.encode(Calendar.getInstance().getTime().toString(), "UTF-8");
      String sessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
      String fromActivity = URLEncoder.encode("TopMoverWatchMarketFeed", "UTF-8");
      Helpers.log("Top Movers Watch Activity WatchRunnable");
      // The empty Action and Type=Recieve ask for pending feed data. The abc time value makes each
      // URL differ.
      task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { AppSettings.serverBaseUrl + "feed?FromActivity=" + fromActivity + "&SESSION_ID=" + sessionId + "&userid=" + AppState.userId + "&usercode=" + AppState.userCode + "&Type=Recieve&Action=&abc=" + timestamp });
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // The refresh does not wait for this request's reply. It shows whatever moverMap holds when it
    // runs.
    this.activity.runOnUiThread(new WatchUiRefresher(this));
  }
}
