/*
 * Shows a list of outstanding orders, one row per OrderRecord, and opens CancelActivity for the
 * row whose cancel button or sell-average text is tapped. setItems copies the given records into
 * the adapter's own list and calls notifyDataSetChanged, so the list refreshes from that copy, and
 * getView reads the copy by position. Each row stores its position as the tag of both clickable
 * views. onClick, which the adapter implements itself, reads that tag back to look up the order
 * number it puts in the intent.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.AutoResizeTextView;
import com.rensatra.tick.Order.CancelActivity;
import com.rensatra.tick.model.OrderRecord;
import com.rensatra.tick.view.OutstandingLogHolder;
import com.rensatra.tick.Util.Helpers;

import java.util.ArrayList;

public final class OutstandingLogAdapter  extends BaseAdapter implements
		View.OnClickListener {

	/**
	 * The adapter's own copy of the records, refilled by setItems; later changes to the caller's
	 * list do not reach it.
	 */
	private ArrayList<OrderRecord> items = new ArrayList<OrderRecord>();
	private LayoutInflater inflater = null;
	private Context context;
	/**
	 * One holder shared by all rows; getView overwrites every field on each call, so it only
	 * refers to the views of the row being built.
	 */
	private OutstandingLogHolder holder = new OutstandingLogHolder();

	public OutstandingLogAdapter(Context context) {
		
		this.context=context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final synchronized void setItems(ArrayList<OrderRecord> items) {

		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {

		return items.size();
	}

	@Override
	public final Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// convertView is ignored and a new row is inflated on every call, so each row gets its own
		// views and click tags.
		convertView = inflater.inflate(R.layout.outstanding_log_cell, null);

		holder.scripView = (AutoResizeTextView) convertView
				.findViewById(R.id.txtScrip);
		holder.marketView = (TextView) convertView.findViewById(R.id.txtMarket);
		holder.orderNumberView = (TextView) convertView
				.findViewById(R.id.txtOrderNo);
		holder.timeView = (TextView) convertView.findViewById(R.id.txtTime);
		holder.buyTotalView = (TextView) convertView
				.findViewById(R.id.txtBuyTotal);
		holder.sellAverageView = (TextView) convertView
				.findViewById(R.id.txtSellAverage);
		holder.cancelButton = (ImageButton) convertView
				.findViewById(R.id.btnCancel);
		holder.scripLayout = (RelativeLayout) convertView
				.findViewById(R.id.layoutScrip);

		holder.cancelButton.setOnClickListener(this);
		// onClick reads this position tag back to pick the record. The sell-average text carries
		// the same tag, so tapping it also opens cancellation for that order.
		holder.cancelButton.setTag(position);
		holder.sellAverageView.setOnClickListener(this);
		holder.sellAverageView.setTag(position);

		OrderRecord item = items.get(position);
Helpers.log(position + "  OL view  = " + item);
		holder.scripView.setText(item.scrip);
		holder.marketView.setText(item.market);
		holder.scripView.resizeToBounds();
		holder.orderNumberView.setText(item.orderNumber);
		holder.timeView.setText(item.time);
		holder.buyTotalView.setText(item.buyTotal);
		holder.sellAverageView.setText(item.sellAverage);

		// The match ignores case, so "Buy" or "BUY" get the buy border and text colour, and every
		// other value gets the sell styling.
		if (item.buySell.equalsIgnoreCase("Buy")) {

			holder.scripLayout.setBackgroundDrawable(convertView
					.getResources().getDrawable(R.drawable.border_buy));
			holder.scripView.setTextColor(convertView.getResources().getColor(
					R.color.buy));
		} else {

			holder.scripLayout.setBackgroundDrawable(convertView
					.getResources().getDrawable(R.drawable.border_sell));
			holder.scripView.setTextColor(convertView.getResources().getColor(
					R.color.sell));
		}

		return convertView;
	}

	public void onClick(View v) {

		// The tag is the Integer set in getView, and it indexes items as they stand at click time.
		int position = (Integer) v.getTag();
		Intent i = new Intent(context,
				CancelActivity.class);
		// RecordsUpdater builds this adapter on the Application, which can only start a new task.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.putExtra("OrderNumber", items.get(position).orderNumber);
		context.startActivity(i);
	}
}
