/*
 * Shows market indices, one listitem_indices row each, with name, index value, change, volume,
 * value, high and low. getView parses the item's numeric strings and works out the change,
 * high-change and low-change percentages. It picks the arrow and colour from the sign of the
 * change. Items are held as passed to the constructor and read by position.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.AutoResizeTextView;
import com.rensatra.tick.view.IndicesViewHolder;
import com.rensatra.tick.model.IndexItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class IndicesAdapter extends BaseAdapter {
	private Context context;
	private ArrayList items;
	/**
	 * Reassigned in getView on every call, so it only refers to the holder of the row being bound.
	 */
	private IndicesViewHolder holder = new IndicesViewHolder();
	
	public IndicesAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The inflater is looked up from the context on every call.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if(view == null) {
            view = inflater.inflate(R.layout.listitem_indices, null); 
            holder = new IndicesViewHolder();
            holder.indexNameView = (TextView) view.findViewById(R.id.mainIndexName);
			holder.indexView = (AutoResizeTextView) view.findViewById(R.id.mainIndex);
			holder.indexChangeView = (TextView) view.findViewById(R.id.mainIndexChange);
			holder.indexChangePercentageView = (TextView) view.findViewById(R.id.mainIndexChangePercentage);
			holder.volumeView = (TextView) view.findViewById(R.id.mainVolume);
			holder.valueView = (TextView) view.findViewById(R.id.mainValue);
			holder.highView = (TextView) view.findViewById(R.id.mainHigh);
			holder.highChangeView = (TextView) view.findViewById(R.id.mainHighChange);
			holder.highChangePercentageView = (TextView) view.findViewById(R.id.mainHighChangePercentage);
			holder.lowView = (TextView) view.findViewById(R.id.mainLow);
			holder.lowChangeView = (TextView) view.findViewById(R.id.mainLowChange);
			holder.lowChangePercentageView = (TextView) view.findViewById(R.id.mainLowChangePercentage);
			holder.highLowArrowView = (ImageView) view.findViewById(R.id.highLowArrow);
            view.setTag(holder);

        } else {
            holder = (IndicesViewHolder) view.getTag();
        }
		
		holder.indexNameView.setText(((IndexItem) items.get(position)).getName());
        holder.indexView.setText(((IndexItem) items.get(position)).getIndex());
        // df gives two decimals with no grouping ("1.5" becomes "1.50"), and df1 adds thousands
        // grouping ("12345.6" becomes "12,345.60").
        DecimalFormat df = new DecimalFormat("##0.00");
		DecimalFormat df1 = new DecimalFormat("##,##0.00");
		// Percentage change against the current index, with commas stripped only from the index.
		// For example, change "-12.5" and index "1,250.00" give -12.5 / 1250 * 100 = -1.0, shown
		// as "(1.00%)". The change string is parsed as is, so it must not contain commas, and an
		// index of zero gives an infinite or NaN result rather than an exception.
		double percentage = (Double.parseDouble(((IndexItem) items.get(position)).getChange())/
				Double.parseDouble(((IndexItem) items.get(position)).getIndex().replace(",", "")))*100;

        // A minus anywhere in the change string marks a fall: downward arrow, pink text and the
        // minus removed. Otherwise the row shows an upward arrow and green text.
        if (((IndexItem) items.get(position)).getChange().contains("-")) {
        	holder.highLowArrowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.downward));
            holder.indexChangeView.setTextColor(context.getResources().getColor(R.color.pink));
            holder.indexChangeView.setText(((IndexItem) items.get(position)).getChange().replace("-", ""));
            
            holder.indexChangePercentageView.setTextColor(context.getResources().getColor(R.color.pink));
            // The percentage is shown without its sign in both branches, so direction comes only
            // from the colour and the arrow.
            holder.indexChangePercentageView.setText("(" + df.format(percentage).replace("-","") + "%)");
        } else {
        	holder.highLowArrowView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.upward));
        	holder.indexChangeView.setTextColor(context.getResources().getColor(R.color.green));
            holder.indexChangeView.setText(((IndexItem) items.get(position)).getChange());
            
            holder.indexChangePercentageView.setTextColor(context.getResources().getColor(R.color.green));
            holder.indexChangePercentageView.setText("(" + df.format(percentage).replace("-","") + "%)");
        } 

        holder.volumeView.setText(((IndexItem) items.get(position)).getVolume());
        holder.valueView.setText(((IndexItem) items.get(position)).getValue());
        // High and low are parsed without removing commas, unlike the divisors below, so they must
        // arrive as plain numbers or parseDouble throws.
        holder.highView.setText(df1.format(Double.parseDouble(((IndexItem) items.get(position)).getHigh())));
        holder.highChangeView.setText(df.format(Double.parseDouble(((IndexItem) items.get(position)).getHighChange())));
        // Same formula as above, measured against the high: highChange "25" and high "2,500" give
        // 1.0, shown as "(1.00%)".
        double highPercentage = (Double.parseDouble(((IndexItem) items.get(position)).getHighChange())/
				Double.parseDouble(((IndexItem) items.get(position)).getHigh().replace(",", "")))*100;
        holder.highChangePercentageView.setText("(" + df.format(highPercentage).replace("-","") + "%)");
        holder.lowView.setText(df1.format(Double.parseDouble(((IndexItem) items.get(position)).getLow())));
        // The low change has its minus removed before formatting, while the high change keeps its
        // sign.
        holder.lowChangeView.setText(df.format(Double.parseDouble(((IndexItem) items.get(position)).getLowChange().replace("-", ""))));
        double lowpercentage = (Double.parseDouble(((IndexItem) items.get(position)).getLowChange())/
				Double.parseDouble(((IndexItem) items.get(position)).getLow().replace(",", "")))*100;
        holder.lowChangePercentageView.setText("(" + df.format(lowpercentage).replace("-","") + "%)");	
        	

        return view;
	}

}
