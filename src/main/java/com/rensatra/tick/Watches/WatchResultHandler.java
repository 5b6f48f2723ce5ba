package com.rensatra.tick.Watches;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.PriceTrend;
import com.rensatra.tick.Util.ResultCallback;
import com.rensatra.tick.model.TickData;

/**
 * Handles each market feed poll reply. It updates entries in moverMap and posts the next poll
 * while the activity is running.
 */
final class WatchResultHandler
  implements ResultCallback
{
  private Top_Mover_Watch_Activity activity;

  WatchResultHandler(Top_Mover_Watch_Activity activity)
  {
    this.activity = activity;
  }


  @Override
  public final String onResult(String result)
  {
    try
    {
      // These error words post the next poll after connectTimeoutMs, so a failed request does not
      // end polling. "logout" returns without posting one.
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
        return null;
      }
      // A reply without "MKT-FEED" updates nothing but still reaches the reschedule below.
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
            String[] arrayOfString3 = records[i].split(";");
            TickData localTickData = new TickData();
            // The name lookup uses fields 0 and 1 as "symbol:market". On a miss the name is left
            // unset, not set to "Invalid Scrip".
            String nameKey = arrayOfString3[0] + ":" + arrayOfString3[1];
            if (AppState.scripMap.get(nameKey) != null)
              localTickData.setScripName(AppState.scripMap.get(nameKey).getName());
            localTickData.setSymbol(arrayOfString3[0]);
            localTickData.setMarket(arrayOfString3[1]);
            // Each numeric field is parsed on its own so a bad value does not drop the record
            try
            {
              localTickData.setTime(Long.parseLong(arrayOfString3[2]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setBidPrice(Double.parseDouble(arrayOfString3[3]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setAskPrice(Double.parseDouble(arrayOfString3[4]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setBidVolume(Long.parseLong(arrayOfString3[5]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            localTickData.setStatus(arrayOfString3[6]);
            localTickData.setChangeIndicator(arrayOfString3[7]);
            try
            {
              localTickData.setChange(Double.parseDouble(arrayOfString3[8]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            localTickData.setPriceIndicator(arrayOfString3[9]);
            try
            {
              localTickData.setLastPrice(Double.parseDouble(arrayOfString3[10]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            localTickData.setPercentIndicator(arrayOfString3[11]);
            try
            {
              localTickData.setPercentChange(Double.parseDouble(arrayOfString3[12]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setHighPrice(Double.parseDouble(arrayOfString3[13]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setLowPrice(Double.parseDouble(arrayOfString3[14]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setAskVolume(Long.parseLong(arrayOfString3[15]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setVolume(Long.parseLong(arrayOfString3[16]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setTurnover(Long.parseLong(arrayOfString3[17]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setOpenPrice(Double.parseDouble(arrayOfString3[18]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            try
            {
              localTickData.setClosePrice(Double.parseDouble(arrayOfString3[19]));
            }
            catch (Exception localException)
            {
              localException.printStackTrace();
            }
            // This uses the same trend rule as the movers list. A key not yet in moverMap counts
            // as UNCHANGED.
            String key = localTickData.getKey();
            if (this.activity.moverMap.get(key) != null)
            {
              if (((TickData)this.activity.moverMap.get(key)).getLastPrice() < localTickData.getLastPrice())
                localTickData.volumeChange = PriceTrend.HIGH;
              else if (((TickData)this.activity.moverMap.get(key)).getLastPrice() > localTickData.getLastPrice())
                localTickData.volumeChange = PriceTrend.LOW;
              else if (((TickData)this.activity.moverMap.get(key)).getLastPrice() == localTickData.getLastPrice())
                localTickData.volumeChange = PriceTrend.UNCHANGED;
            }
            else
              localTickData.volumeChange = PriceTrend.UNCHANGED;
            // Only moverMap is written here. movers is never changed by this reply.
            this.activity.moverMap.put(key, localTickData);
          }
        }
      }
      // Each parsed reply, even one with no records, posts the next run of pollRunnable, but only
      // while running is true.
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
