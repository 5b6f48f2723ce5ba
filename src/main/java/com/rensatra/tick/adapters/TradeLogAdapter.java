/*
 * Shows a list of trade records, one row per OrderRecord with scrip, market, order number, time,
 * volume, and buy and sell totals and averages. setItems copies the given records into the
 * adapter's own list and refreshes the list. getView inflates a fresh row on every call, fills it
 * through a single shared holder and colours the header and separator by side. Any exception while
 * building a row is printed, and the view is still returned.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.model.OrderRecord;
import com.rensatra.tick.view.TradeLogHolder;

import java.util.ArrayList;

public final class TradeLogAdapter  extends BaseAdapter {

	private ArrayList<OrderRecord> items = new ArrayList<OrderRecord>();
	private LayoutInflater inflater = null;
	/**
	 * Shared by all rows and overwritten on each getView call, so it only refers to the row being
	 * built.
	 */
	private TradeLogHolder holder = new TradeLogHolder();

	public TradeLogAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Copies the records, so later changes to the caller's list do not show until setItems is
	 * called again; an empty list clears the rows.
	 */
	public final synchronized void setItems(ArrayList<OrderRecord> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int position) {
		return items.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		// If inflation itself fails, the convertView passed in (possibly null) is returned. A
		// later failure returns the new row with only the fields set so far.
		try{
			convertView = inflater.inflate(R.layout.trade_log_cell, null);
			holder.scripView = (TextView) convertView
					.findViewById(R.id.txtScrip);
			holder.marketView = (TextView) convertView
					.findViewById(R.id.txtMarket);
			holder.orderNumberView = (TextView) convertView
					.findViewById(R.id.txtOrderNo);
			holder.timeView = (TextView) convertView.findViewById(R.id.txtTime);
			holder.volumeView = (TextView) convertView
					.findViewById(R.id.txtVolume);
			holder.buyTotalView = (TextView) convertView
					.findViewById(R.id.txtBuyTotal);
			holder.buyAverageView = (TextView) convertView
					.findViewById(R.id.txtBuyAverage);
			holder.sellTotalView = (TextView) convertView
					.findViewById(R.id.txtSellTotal);
			holder.sellAverageView = (TextView) convertView
					.findViewById(R.id.txtSellAverage);
			holder.headerLayout = (TableRow) convertView
					.findViewById(R.id.layoutHeader);
			holder.separatorLayout = (RelativeLayout) convertView
					.findViewById(R.id.layoutSeparator);
	
			OrderRecord item = items.get(position);
	
			holder.scripView.setText(item.scrip);
			holder.marketView.setText(item.market);
			holder.orderNumberView.setText(item.orderNumber);
			holder.timeView.setText(item.time);
			holder.volumeView.setText(item.volume);
			holder.buyTotalView.setText(item.buyTotal);
			holder.buyAverageView.setText(item.buyAverage);
			holder.sellTotalView.setText(item.sellTotal);
			holder.sellAverageView.setText(item.sellAverage);
	
			// A case-insensitive match on "Buy" selects the buy colour for both the header and the
			// separator; any other value selects the sell colour.
			if (item.buySell.equalsIgnoreCase("Buy")) {
	
				int color = convertView.getResources().getColor(R.color.buy);
				holder.headerLayout.setBackgroundColor(color);
				holder.separatorLayout.setBackgroundColor(color);
			} else {
	
				holder.headerLayout.setBackgroundColor(convertView
						.getResources().getColor(R.color.sell));
				holder.separatorLayout.setBackgroundColor(convertView
						.getResources().getColor(R.color.sell));
			}
		}
		catch(Exception pe)
		{
			pe.printStackTrace();
		}
		return convertView;
	}
}
