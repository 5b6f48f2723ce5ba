/*
 * Handles each market-feed poll reply and keeps the poll loop going. Status words reschedule the
 * next poll, and "logout" redirects to login and stops the loop. A reply containing "MKT-FEED" is
 * parsed into TickData records, each compared with the quote already in activity.moverMap and then
 * stored over it. This handler does not touch activity.movers. Every path except logout ends by
 * removing any pending pollRunnable and, while activity.running is true, posting it again after
 * AppSettings.connectTimeoutMs. WatchRunnable sends the request, and this handler schedules the
 * next one.
 */
package com.rensatra.tick.Watches;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.PriceTrend;
import com.rensatra.tick.Util.ResultCallback;
import com.rensatra.tick.model.TickData;

final class WatchResultHandler
  implements ResultCallback
{
  private Top_Mover_Watch_Activity activity;

  WatchResultHandler(Top_Mover_Watch_Activity activity)
  {
    this.activity = activity;
  }


  /**
   * Always returns null. A null reply or a parse failure reaches the outer catch, which still
   * posts the next poll.
   */
  @Override
  public final String onResult(String result)
  {
    try
    {
      if ((result.equalsIgnoreCase("NoInterNet")) || (result.equalsIgnoreCase("ClientProtocolException")) || (result.equalsIgnoreCase("IOException")) || (result.equalsIgnoreCase("Exception")) || (result.equalsIgnoreCase("ENDUP")))
      {
        Helpers.log("WatchResultProcess in Top Mover Watch Activity Some Error");
        // Removing before posting keeps one poll loop when onResume has posted one already.
        this.activity.handler.removeCallbacks(this.activity.pollRunnable);
        if (this.activity.running)
          this.activity.handler.postDelayed(this.activity.pollRunnable, AppSettings.connectTimeoutMs);
        return null;
      }
      if (result.equalsIgnoreCase("logout"))
      {
        Helpers.log("WatchResultProcess in Top Mover Watch Activity logout");
        this.activity.redirectToLogin();
        // Returning here without posting pollRunnable ends the poll loop.
        return null;
      }
      if ((result.length() > 0) && (result.contains("MKT-FEED")))
      {
        // Only the text before the first '%' is read. Records are the text between the first and
        // second '*', split on "||". With no '*' the [1] index throws, and the outer catch posts
        // the next poll.
        String[] parts = result.split("\\%");
        if (parts.length > 0)
        {
          // Records follow the '*' and are separated by "||"
          String[] records = parts[0].split("\\*")[1].split("\\|\\|");
          for (int i = 0; i < records.length; ++i)
          {
            // A split with no limit drops trailing empty fields. Fields 6, 7, 9 and 11 are read
            // outside the per-field try blocks, so a record with fewer than 12 fields stops the
            // rest of the reply.
            String[] fields = records[i].split(";");
            TickData tickData = new TickData();
            // The name is looked up under "symbol:market". When no entry is found, the scrip name
            // is left unset.
            String nameKey = fields[0] + ":" + fields[1];
            if (AppState.scripMap.get(nameKey) != null)
              tickData.setScripName(AppState.scripMap.get(nameKey).getName());
            tickData.setSymbol(fields[0]);
            tickData.setMarket(fields[1]);
            // Each numeric field is parsed on its own so a bad value does not drop the record
            try
            {
              tickData.setTime(Long.parseLong(fields[2]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setBidPrice(Double.parseDouble(fields[3]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setAskPrice(Double.parseDouble(fields[4]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setBidVolume(Long.parseLong(fields[5]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            tickData.setStatus(fields[6]);
            tickData.setChangeIndicator(fields[7]);
            try
            {
              tickData.setChange(Double.parseDouble(fields[8]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            tickData.setPriceIndicator(fields[9]);
            try
            {
              tickData.setLastPrice(Double.parseDouble(fields[10]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            tickData.setPercentIndicator(fields[11]);
            // Fields 12 to 19 are each read inside their own try. A record of 12 to 19 fields
            // keeps the values it has and leaves the rest unset.
            try
            {
              tickData.setPercentChange(Double.parseDouble(fields[12]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setHighPrice(Double.parseDouble(fields[13]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setLowPrice(Double.parseDouble(fields[14]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setAskVolume(Long.parseLong(fields[15]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setVolume(Long.parseLong(fields[16]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setTurnover(Long.parseLong(fields[17]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setOpenPrice(Double.parseDouble(fields[18]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            try
            {
              tickData.setClosePrice(Double.parseDouble(fields[19]));
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
            // Same rule as the top-movers reply: the trend is HIGH if the last price rose, LOW if
            // it fell, and UNCHANGED if it is equal or there is no previous quote.
            String key = tickData.getKey();
            if (this.activity.moverMap.get(key) != null)
            {
              if (((TickData)this.activity.moverMap.get(key)).getLastPrice() < tickData.getLastPrice())
                tickData.volumeChange = PriceTrend.HIGH;
              else if (((TickData)this.activity.moverMap.get(key)).getLastPrice() > tickData.getLastPrice())
                tickData.volumeChange = PriceTrend.LOW;
              else if (((TickData)this.activity.moverMap.get(key)).getLastPrice() == tickData.getLastPrice())
                tickData.volumeChange = PriceTrend.UNCHANGED;
            }
            else
              tickData.volumeChange = PriceTrend.UNCHANGED;
            // The whole entry is replaced, so values missing from this record are not carried over
            // from the older quote.
            this.activity.moverMap.put(key, tickData);
          }
        }
      }
      // Also reached by replies that are neither status words nor "MKT-FEED" data. These are
      // ignored, and only the next poll is posted.
      this.activity.handler.removeCallbacks(this.activity.pollRunnable);
      if (this.activity.running)
        this.activity.handler.postDelayed(this.activity.pollRunnable, AppSettings.connectTimeoutMs);
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.activity.handler.removeCallbacks(this.activity.pollRunnable);
      if (this.activity.running)
        this.activity.handler.postDelayed(this.activity.pollRunnable, AppSettings.connectTimeoutMs);
    }
    return null;
  }
}
