/*
 * Shows ConsolidateLogEntry rows in a list, each built from a consolidate_trade_log_cell with
 * scrip, market, average, total volume and total value. The row's background colour depends on the
 * entry's side. setItems copies new data in and asks for a redraw, and getView then builds each
 * row from scratch and fills it.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TableRow;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.AutoResizeTextView;
import com.rensatra.tick.view.TickRowHolder;
import com.rensatra.tick.model.ConsolidateLogEntry;

import java.util.ArrayList;

public final class ConsolidateTradeLogAdapter extends BaseAdapter {
    /**
     * Refilled in place by setItems, which copies the caller's list rather than keeping it.
     */
    private ArrayList<ConsolidateLogEntry> items = new ArrayList<ConsolidateLogEntry>();
    private LayoutInflater inflater = null;
    /**
     * Shared by all rows and overwritten on every getView call, so it only refers to the views of
     * the row just built.
     */
    private TickRowHolder holder = new TickRowHolder();

    public ConsolidateTradeLogAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public synchronized void setItems(ArrayList<ConsolidateLogEntry> input_items) {
        items.clear();
        items.addAll(input_items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    ;

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    ;

    @Override
    public long getItemId(int position){
        // The id is the position, so it does not follow an entry across setItems calls.
        return position;
    }

    ;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        try {
            // A new row view is inflated on every call; convertView is not reused.
            convertView = inflater.inflate(R.layout.consolidate_trade_log_cell, null);

            // The field names do not match the ids: priceView shows the scrip, timeView the market
            // and changeView the average.
            holder.timeView = (TextView) convertView.findViewById(R.id.txtMarket);
            holder.priceView = (AutoResizeTextView) convertView.findViewById(R.id.txtScrip);
            holder.changeView = (AutoResizeTextView) convertView.findViewById(R.id.txtAverage);
            holder.volumeView = (AutoResizeTextView) convertView.findViewById(R.id.txtTotalVolume);
            holder.valueView = (AutoResizeTextView) convertView.findViewById(R.id.txtTotalValue);
           
            holder.rowView = (TableRow) convertView.findViewById(R.id.layoutHeader);
            ConsolidateLogEntry rowItem = items.get(position);

            holder.priceView.setText(rowItem.scrip);
            holder.timeView.setText(rowItem.market);
            holder.changeView.setText(rowItem.average);
            holder.volumeView.setText(rowItem.totalVolume);
            holder.valueView.setText(rowItem.totalValue);
            
            // Side is compared case-insensitively with "Buy"; any other value, including an empty
            // string, gets the sell colour. A null side throws and is caught below, leaving the
            // texts filled but no background colour.
            if(rowItem.side.equalsIgnoreCase("Buy")){
            	holder.rowView.setBackgroundColor(convertView.getResources().getColor(R.color.buy));
            } else {
            	holder.rowView.setBackgroundColor(convertView.getResources().getColor(R.color.sell));
            }
            
        } catch (Exception ex) {
            // Errors are only printed. The partly filled row, or the incoming convertView if
            // inflation failed, is still returned.
            ex.printStackTrace();
        }
        return convertView;
    }
}
