/*
 * Shows a fixed array of market names, one text row each. Row views are recycled through a
 * TopWatchHolder kept as each row's tag. The array passed to the constructor is kept as given, and
 * its length is the row count.
 */
package com.rensatra.tick.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;

public final class TopWatchesAdapter extends BaseAdapter {

	private String[] markets;
	private LayoutInflater inflater = null;
	/**
	 * Refers to the holder of the row last bound; getView sets it before each use.
	 */
	private TopWatchHolder holder;

	public TopWatchesAdapter(Context context, String[] markets) {

		this.markets = markets;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public final int getCount() {

		return markets.length;
	}

	@Override
	public final Object getItem(int position) {

		return markets[position];
	}

	@Override
	public final long getItemId(int position) {

		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// A holder is created and attached only for a new row, because a recycled row already
		// carries its holder as the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_top_watches, null);
			holder = new TopWatchHolder();
			holder.marketName = (TextView) convertView
					.findViewById(R.id.marketName);
			convertView.setTag(holder);
		} else {
			holder = (TopWatchHolder) convertView.getTag();
		}

		holder.marketName.setText(markets[position]);
		return convertView;
	}

}
