/*
 * Turns a top-movers reply into quotes and then subscribes to them. The reply is split into
 * records, and each record becomes a TickData. Its trend is set by comparing it with the quote
 * already in activity.moverMap. Its key is appended once to activity.movers, and the quote
 * replaces the map entry. When any keys exist, a subscribe request listing them is started with
 * SubscribeResultHandler as its callback. The list is then redrawn with its scroll position kept.
 */
package com.rensatra.tick.Watches;

import android.os.AsyncTask;
import android.view.View;

import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.PriceTrend;
import com.rensatra.tick.Util.ResultCallback;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.model.TickData;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

final class MoversSymbolResultHandler
  implements ResultCallback
{
  private Top_Mover_Watch_Activity activity;

  MoversSymbolResultHandler(Top_Mover_Watch_Activity activity)
  {
    this.activity = activity;
  }


  /**
   * Always returns null. A null reply throws at the first comparison and is caught by the outer
   * catch, which only logs it.
   */
  @Override
  public final String onResult(String result)
  {
    try
    {
      // Status words are matched without regard to case and are only logged. "logout" also calls
      // redirectToLogin on the activity.
      if (result.equalsIgnoreCase("NoInterNet"))
      {
        Helpers.log("MoversSymbolResultProcess in Top Mover Watch Activity NoInterNet");
      }
      else if (result.equalsIgnoreCase("ClientProtocolException"))
      {
        Helpers.log("MoversSymbolResultProcess in Top Mover Watch Activity ClientProtocolException");
      }
      else if (result.equalsIgnoreCase("IOException"))
      {
        Helpers.log("MoversSymbolResultProcess in Top Mover Watch Activity IOException");
      }
      else if (result.equalsIgnoreCase("Exception"))
      {
        Helpers.log("MoversSymbolResultProcess in Top Mover Watch Activity Exception");
      }
      else if (result.equalsIgnoreCase("ENDUP"))
      {
        Helpers.log("MoversSymbolResultProcess in Top Mover Watch Activity ENDUP");
      }
      else if (result.equalsIgnoreCase("logout"))
      {
        Helpers.log("MoversSymbolResultProcess in Top Mover Watch Activity logout");
        this.activity.redirectToLogin();
      }
      else if (result.trim().length() > 0)
      {
        // Records are separated by '|', fields within a record by ';'
        String[] records = result.split("\\|");
        if (records.length > 0)
          for (int i = 0; i < records.length; ++i)
          {
            try
            {
              // The -1 limit keeps trailing empty fields. A record with fewer than five fields, or
              // a field that is not a number, throws, and the catch below skips only that record.
              String[] fields = records[i].split("\\;", -1);
              TickData tickData = new TickData();
              tickData.setSymbol(fields[0]);
              tickData.setLastPrice(Double.parseDouble(fields[1].replace(",", "")));
              tickData.setChange(Double.parseDouble(fields[2].replace(",", "")));
              tickData.setVolume(Long.parseLong(fields[3].replace(",", "")));
              tickData.setTurnover(Long.parseLong(fields[4].replace(",", "")));
              // The market comes from the symbol. The scrip name is then looked up under
              // "symbol:market" in AppState.scripMap, falling back to "Invalid Scrip".
              tickData.setMarket(Helpers.classifyScrip(tickData.getSymbol()));
              String nameKey = tickData.getSymbol() + ":" + tickData.getMarket();
              if (AppState.scripMap.get(nameKey) != null)
                tickData.setScripName(AppState.scripMap.get(nameKey).getName());
              else
                tickData.setScripName("Invalid Scrip");
              String key = tickData.getKey();
              // Compare with the previous quote to mark the price movement
              if (this.activity.moverMap.get(key) != null)
              {
                // If the last price went from 10.50 to 11.00 the trend is HIGH, and if it went
                // from 11.00 to 10.50 it is LOW. It is UNCHANGED when the prices are equal or when
                // there is no previous quote for the key.
                if (((TickData)this.activity.moverMap.get(key)).getLastPrice() < tickData.getLastPrice())
                  tickData.volumeChange = PriceTrend.HIGH;
                else if (((TickData)this.activity.moverMap.get(key)).getLastPrice() > tickData.getLastPrice())
                  tickData.volumeChange = PriceTrend.LOW;
                else if (((TickData)this.activity.moverMap.get(key)).getLastPrice() == tickData.getLastPrice())
                  tickData.volumeChange = PriceTrend.UNCHANGED;
              }
              else
                tickData.volumeChange = PriceTrend.UNCHANGED;
              // Repeated keys, whether within this reply or from an earlier one, keep their first
              // place in movers. Only their moverMap entry is replaced.
              if (!this.activity.movers.contains(key))
                this.activity.movers.add(key);
              this.activity.moverMap.put(key, tickData);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
        // The subscribe request and the redraw run only when at least one key exists. They list
        // every key in movers, not only those in this reply.
        if (this.activity.movers.size() > 0)
        {
          HttpRequestTask task = new HttpRequestTask(activity.getApplicationContext(), new SubscribeResultHandler(activity));
          try
          {
            Date now = Calendar.getInstance().getTime();
            // The action is "MKT-FEED|" followed by the movers list's toString text, URL-encoded
            // as a whole.
            String action = URLEncoder.encode("MKT-FEED|" + activity.movers.toString(), "UTF-8");
            // The abc value is the current time, so each request URL differs. The request runs on
            // the thread pool, and its reply goes to SubscribeResultHandler.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { AppSettings.serverBaseUrl + "feed?FromActivity=" + URLEncoder.encode("TopMoverWatchSubscribe", "UTF-8") + "&SESSION_ID=" + URLEncoder.encode(AppState.feedSessionId, "UTF-8") + "&userid=" + AppState.userId + "&usercode=" + AppState.userCode + "&Type=Subscribe&Action=" + action + "&abc=" + URLEncoder.encode(now.toString(), "UTF-8") });
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          // setAdapter returns the list to the top. The first visible position and that row's
          // pixel offset are read first, and setSelectionFromTop restores them afterwards. With no
          // visible row the offset is 0.
          this.activity.adapter.notifyDataSetChanged();
          int position = this.activity.listView.getFirstVisiblePosition();
          View firstChild = this.activity.listView.getChildAt(0);
          int top = firstChild != null ? firstChild.getTop() : 0;
          this.activity.listView.setAdapter(this.activity.adapter);
          this.activity.listView.setSelectionFromTop(position, top);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // Runs for every reply, including status words and failed parses.
    Helpers.log("before onPostExecute = " + this.activity.movers.size());
    return null;
  }
}
