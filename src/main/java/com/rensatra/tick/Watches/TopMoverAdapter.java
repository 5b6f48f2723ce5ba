/*
 * Supplies the rows of the top-movers list. Each item is a key, and getView looks up that key's
 * TickData in activity.moverMap to fill the row. Views are reached through activity.holder, which
 * each call sets to the row's tag before writing to it. The background is red when the change is
 * negative and green otherwise. The last-price colour follows the trend: yellow for LOW, green for
 * HIGH and white for UNCHANGED. Volumes of 100,000 or more are shown in millions with their share
 * of the ALLSHR volume.
 */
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

final class TopMoverAdapter extends BaseAdapter
{
  private ArrayList items = new ArrayList();
  private LayoutInflater inflater = null;
private Top_Mover_Watch_Activity activity;

  /**
   * The keys list is stored, not copied, so keys added to the caller's list appear after
   * notifyDataSetChanged.
   */
  public TopMoverAdapter(Top_Mover_Watch_Activity activity,Context context, ArrayList keys)
  {
    this.activity=activity;
    this.items = keys;
    this.inflater = ((LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }

  @Override
  public final int getCount()
  {
    return this.items.size();
  }

  @Override
  public final Object getItem(int position)
  {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position)
  {
    // The id is just the position, so it does not follow a key when the list reorders.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    if (convertView == null)
    {
      view = this.inflater.inflate(R.layout.top_mover_cell, null);
       // The holder lives in activity.holder, one field shared by all rows. The rest of getView
       // relies on it being set on every call, for new and reused rows alike.
       activity.holder = new WatchViewHolder(activity);
       activity.holder.scripView = ((AutoResizeTextView)view.findViewById(R.id.txtScrip));
       activity.holder.volumeView = ((TextView)view.findViewById(R.id.txtVolume));
       activity.holder.scripNameView = ((AutoResizeTextView)view.findViewById(R.id.watchScripName));
       activity.holder.lastPriceView = ((AutoResizeTextView)view.findViewById(R.id.txtLastTradePrice));
       activity.holder.changeView = ((AutoResizeTextView)view.findViewById(R.id.txtChange));
       activity.holder.marketChangeLayout = ((RelativeLayout)view.findViewById(R.id.layout_market_change));
       view.setTag(activity.holder);
    }
    else
    {
      view = convertView;
       activity.holder = ((WatchViewHolder)view.getTag());
    }
    // A key with no entry in moverMap takes the else branch and gets a blank row.
    TickData tickData = (TickData)this.activity.moverMap.get(this.items.get(position));
    String percentChange = "0.00";
    String volumeShare = "0.00";
    // "##0.00" always prints two decimals and at least one integer digit, so 5.4 becomes "5.40"
    // and 0.5 becomes "0.50".
    DecimalFormat decimalFormat = new DecimalFormat("##0.00");
    if (tickData != null)
    {
       activity.holder.scripView.setText(tickData.getSymbol());
       activity.holder.scripNameView.setText(tickData.getScripName());
      // Share of the whole market volume, taken from the ALLSHR index
      if ((AppState.indexMap.get("ALLSHR") != null) && (!AppState.indexMap.get("ALLSHR").getVolume().equals("")))
      {
        // This is the market share of volume, in millions rounded to two places, over the ALLSHR
        // volume with "m" removed, times 100. 5,400,000 gives 5.4, and with ALLSHR "250m" the
        // share is 5.4 / 250 * 100 = 2.16. Without ALLSHR volume it stays "0.00".
        double volumeInMillions = tickData.getVolume() / 1000000.0;
        volumeShare = String.valueOf(Double.parseDouble(String.valueOf(Helpers.round2(volumeInMillions, 2))) / Double.parseDouble(AppState.indexMap.get("ALLSHR").getVolume().replace("m", "")) * 100.0);
      }
      // Volumes of six or more digits (100,000 or more) are shown in millions with their share,
      // for example "5.40m  (2.16%)". Smaller ones are grouped, so 99,999 is shown as "99,999".
      if (String.valueOf((long) tickData.getVolume()).length() > 5)
       activity.holder.volumeView.setText(decimalFormat.format(Helpers.round2(Double.parseDouble(String.valueOf(tickData.getVolume())) / 1000000.0, 2)) + "m" + "  " + "(" + decimalFormat.format(Helpers.round2(Double.parseDouble(volumeShare), 2)) + "%)");
      else
       activity.holder.volumeView.setText(new DecimalFormat("###,###").format(tickData.getVolume()));
      // The change is divided by the previous price, which is taken as last minus change. For last
      // 105 and change 5 this is 5 / 100 * 100, shown as "5.00". A zero change keeps "0.00".
      if (tickData.getChange() != 0.0D)
      {
        double percent = tickData.getChange() / (tickData.getLastPrice() - tickData.getChange()) * 100.0D;
        percentChange = decimalFormat.format(Helpers.round2(percent, 2));
      }
      // Each trend branch picks the background from the sign in the change's text, so zero counts
      // as green. The LOW branch strips the minus sign from the change and the percentage.
      if (tickData.volumeChange.equals(PriceTrend.LOW))
      {
        if (String.valueOf(tickData.getChange()).contains("-"))
         activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_red));
        else
          activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_green));
         activity.holder.lastPriceView.setTextColor(this.activity.getResources().getColor(R.color.yellow));
         activity.holder.lastPriceView.setText(decimalFormat.format(tickData.getLastPrice()).replace("-", ""));
         activity.holder.changeView.setText(decimalFormat.format(tickData.getChange()).replace("-", "") + "" + " (" + percentChange.replace("-", "") + "%" + ")");
      }
      else if (tickData.volumeChange.equals(PriceTrend.HIGH))
      {
        if (String.valueOf(tickData.getChange()).contains("-"))
         activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_red));
        else
         activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_green));
         activity.holder.lastPriceView.setTextColor(this.activity.getResources().getColor(R.color.green));
         activity.holder.lastPriceView.setText(decimalFormat.format(tickData.getLastPrice()).replace("-", ""));
         // Here the change keeps its sign.
         activity.holder.changeView.setText(decimalFormat.format(tickData.getChange()) + " (" + percentChange.replace("-", "") + "%" + ")");
      }
      else if (tickData.volumeChange.equals(PriceTrend.UNCHANGED))
      {
        if (String.valueOf(tickData.getChange()).contains("-"))
         activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_red));
        else
           activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_green));
         activity.holder.lastPriceView.setTextColor(this.activity.getResources().getColor(R.color.white));
         activity.holder.lastPriceView.setText(decimalFormat.format(tickData.getLastPrice()).replace("-", ""));
         activity.holder.changeView.setText(decimalFormat.format(tickData.getChange()).replace("-", "") + "" + " (" + percentChange.replace("-", "") + "%" + ")");
      }
    }
    else
    {
       // With no quote the row is cleared, shown green, and shows "0.00" in white, so a reused row
       // shows nothing from its last key.
       activity.holder.marketChangeLayout.setBackgroundDrawable(this.activity.getResources().getDrawable(R.drawable.top_mover_green));
       activity.holder.scripView.setText("");
       activity.holder.volumeView.setText("");
       activity.holder.scripNameView.setText("");
       activity.holder.lastPriceView.setText("0.00");
       activity.holder.changeView.setText("0.00");
       activity.holder.lastPriceView.setTextColor(this.activity.getResources().getColor(R.color.white));
    }
    return view;
  }
}
