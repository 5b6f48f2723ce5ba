package com.rensatra.tick.Watches;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.AutoResizeTextView;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.PriceTrend;
import com.rensatra.tick.model.TickData;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * List adapter whose items are keys. Each key is looked up in activity.moverMap each time its row
 * is drawn.
 */
final class TopMoverAdapter extends BaseAdapter
{
  private ArrayList items = new ArrayList();
  private LayoutInflater inflater = null;
private Top_Mover_Watch_Activity activity;

  public TopMoverAdapter(Top_Mover_Watch_Activity activity,Context paramContext, ArrayList paramArrayList)
  {
    this.activity=activity;
    this.items = paramArrayList;
    this.inflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    // The row id is simply the position.
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    if (paramView == null)
    {
      localView = this.inflater.inflate(R.layout.top_mover_cell, null);
       // The holder lives in activity.holder, one field shared by all rows. The rest of getView
       // relies on it being set on every call, for new and reused rows alike.
       activity.holder = new WatchViewHolder(activity);
       activity.holder.scripView = ((AutoResizeTextView)localView.findViewById(R.id.txtScrip));
       activity.holder.volumeView = ((TextView)localView.findViewById(R.id.txtVolume));
       activity.holder.scripNameView = ((AutoResizeTextView)localView.findViewById(R.id.watchScripName));
       activity.holder.lastPriceView = ((AutoResizeTextView)localView.findViewById(R.id.txtLastTradePrice));
       activity.holder.changeView = ((AutoResizeTextView)localView.findViewById(R.id.txtChange));
       activity.holder.marketChangeLayout = ((RelativeLayout)localView.findViewById(R.id.layout_market_change));
       localView.setTag(activity.holder);
    }
    else
    {
      localView = paramView;
       activity.holder = ((WatchViewHolder)localView.getTag());
    }
    // A key with no entry in moverMap draws a blank row showing "0.00" prices on a green
    // background.
    TickData localTickData = (TickData)this.activity.moverMap.get(this.items.get(paramInt));
    String str1 = "0.00";
    String str2 = "0.00";
    DecimalFormat localDecimalFormat = new DecimalFormat("##0.00");
    if (localTickData != null)
    {
       activity.holder.scripView.setText(localTickData.getSymbol());
       activity.holder.scripNameView.setText(localTickData.getScripName());
      // Share of the whole market volume, taken from the ALLSHR index
      if ((AppState.indexMap.get("ALLSHR") != null) && (!AppState.indexMap.get("ALLSHR").getVolume().equals("")))
      {
        // This is the market share of volume, in millions rounded to two places, over the ALLSHR
        // volume with "m" removed, times 100. 5,400,000 gives 5.4, and with ALLSHR "250m" the
        // share is 5.4 / 250 * 100 = 2.16. Without ALLSHR volume it stays "0.00".
        double l = localTickData.getVolume() / 1000000.0;
        str2 = String.valueOf(Double.parseDouble(String.valueOf(Helpers.round2(l, 2))) / Double.parseDouble(AppState.indexMap.get("ALLSHR").getVolume().replace("m", "")) * 100.0);
      }
      // Volumes of six or more characters show in millions with the share, e.g. 1,234,567 as
      // "1.23m  (2.00%)". Shorter ones show grouped, e.g. 98765 as "98,765".
      if (String.valueOf((long) localTickData.getVolume()).length() > 5)
       activity.holder.volumeView.setText(localDecimalFormat.format(Helpers.round2(Double.parseDouble(String.valueOf(localTickData.getVolume())) / 1000000.0, 2)) + "m" + "  " + "(" + localDecimalFormat.format(Helpers.round2(Double.parseDouble(str2), 2)) + "%)");
      else
       activity.holder.volumeView.setText(new DecimalFormat("###,###").format(localTickData.getVolume()));
      // Percent change is taken against the earlier price, last minus change. Last 105 with change
      // 5 gives 5 / 100 * 100 = "5.00". A zero change keeps "0.00".
      if (localTickData.getChange() != 0.0D)
      {
        double d = localTickData.getChange() / (localTickData.getLastPrice() - localTickData.getChange()) * 100.0D;
        str1 = localDecimalFormat.format(Helpers.round2(d, 2));
      }
      // The last price colour follows the trend: yellow for LOW, green for HIGH, white for
      // UNCHANGED. A trend matching none of these leaves the recycled row's views as they were.
      if (localTickData.volumeChange.equals(PriceTrend.LOW))
      {
        // The sign test reads the text of the double, so -0.0 also gives the red background.
        if (String.valueOf(localTickData.getChange()).contains("-"))
         activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_red));
        else
          activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_green));
         activity.holder.lastPriceView.setTextColor(this.activity.getResources().getColor(R.color.yellow));
         activity.holder.lastPriceView.setText(localDecimalFormat.format(localTickData.getLastPrice()).replace("-", ""));
         // Minus signs are removed from the price, change and percent, so only the background
         // shows the direction.
         activity.holder.changeView.setText(localDecimalFormat.format(localTickData.getChange()).replace("-", "") + "" + " (" + str1.replace("-", "") + "%" + ")");
      }
      else if (localTickData.volumeChange.equals(PriceTrend.HIGH))
      {
        if (String.valueOf(localTickData.getChange()).contains("-"))
         activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_red));
        else
         activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_green));
         activity.holder.lastPriceView.setTextColor(this.activity.getResources().getColor(R.color.green));
         activity.holder.lastPriceView.setText(localDecimalFormat.format(localTickData.getLastPrice()).replace("-", ""));
         // Here the change keeps its sign.
         activity.holder.changeView.setText(localDecimalFormat.format(localTickData.getChange()) + " (" + str1.replace("-", "") + "%" + ")");
      }
      else if (localTickData.volumeChange.equals(PriceTrend.UNCHANGED))
      {
        if (String.valueOf(localTickData.getChange()).contains("-"))
         activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_red));
        else
           activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_green));
         activity.holder.lastPriceView.setTextColor(this.activity.getResources().getColor(R.color.white));
         activity.holder.lastPriceView.setText(localDecimalFormat.format(localTickData.getLastPrice()).replace("-", ""));
         activity.holder.changeView.setText(localDecimalFormat.format(localTickData.getChange()).replace("-", "") + "" + " (" + str1.replace("-", "") + "%" + ")");
      }
    }
    else
    {
       activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_green));
       activity.holder.scripView.setText("");
       activity.holder.volumeView.setText("");
       activity.holder.scripNameView.setText("");
       activity.holder.lastPriceView.setText("0.00");
       activity.holder.changeView.setText("0.00");
       activity.holder.lastPriceView.setTextColor(this.activity.getResources().getColor(R.color.white));
    }
    return localView;
  }
}
