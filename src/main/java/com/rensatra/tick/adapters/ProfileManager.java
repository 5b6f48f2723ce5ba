package com.rensatra.tick.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Profile.HomeActivity;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.PriceTrend;
import com.rensatra.tick.model.TickData;

import java.util.ArrayList;

/**
 * Rows of the Home watch list. Items are "SYM:MKT" labels; each row draws the feed quote held
 * under its label in AppState.marketMap. The row's cross and order buttons call HomeActivity's
 * onCrossClick and onOrderClick from the row layout.
 */
public final class ProfileManager extends BaseAdapter {

	private ArrayList<String> scrips = new ArrayList<String>();
	private LayoutInflater inflater;
	private HomeActivity activity;

	public ProfileManager(HomeActivity activity) {
		this.activity = activity;
		inflater = activity.getLayoutInflater();
	}

	/**
	 * Takes a copy of the labels, so rows change only here, and redraws the list.
	 */
	public final void setScrips(ArrayList<String> scrips) {
		this.scrips = new ArrayList<String>(scrips);
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return scrips.size();
	}

	@Override
	public final Object getItem(int position) {
		return scrips.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.listitem_profile, null);
		}
		String label = scrips.get(position);
		String[] parts = label.split("\\:", -1);
		TickData quote = AppState.marketMap.get(label);

		((TextView) view.findViewById(R.id.txtProfileScrip)).setText(parts[0]);
		((TextView) view.findViewById(R.id.txtProfileMarket)).setText(parts[1]);
		TextView nameView = (TextView) view.findViewById(R.id.txtProfileName);
		TextView bidVolumeView = (TextView) view.findViewById(R.id.txtProfileBidVolume);
		TextView bidView = (TextView) view.findViewById(R.id.txtProfileBid);
		TextView askView = (TextView) view.findViewById(R.id.txtProfileAsk);
		TextView askVolumeView = (TextView) view.findViewById(R.id.txtProfileAskVolume);
		TextView lastView = (TextView) view.findViewById(R.id.txtProfileLast);
		TextView changeView = (TextView) view.findViewById(R.id.txtProfileChange);
		TextView volumeView = (TextView) view.findViewById(R.id.txtProfileVolume);

		if (quote == null) {
			nameView.setText("");
			bidVolumeView.setText("0");
			bidView.setText("0.00");
			askView.setText("0.00");
			askVolumeView.setText("0");
			lastView.setText("0.00");
			changeView.setText("0.00");
			volumeView.setText("0");
			return view;
		}
		// Feed fields 5, 3, 4 and 15 (bid volume, bid, ask, ask volume) are held in closeTime,
		// openPrice, closePrice and count; 8, 10 and 16 (change, last, volume) in high, low and startMillis.
		nameView.setText(quote.getScripName());
		bidVolumeView.setText(AppState.volumeFormat.format(quote.getCloseTime()));
		bidView.setText(AppState.priceFormat.format(quote.getOpenPrice()));
		askView.setText(AppState.priceFormat.format(quote.getClosePrice()));
		askVolumeView.setText(AppState.volumeFormat.format(quote.getCount()));
		lastView.setText(AppState.priceFormat.format(quote.getLow()));
		changeView.setText(AppState.priceFormat.format(quote.getHigh()));
		volumeView.setText(AppState.volumeFormat.format(quote.getStartMillis()));

		// Bid volume, bid and ask are coloured by their move since the previous feed.
		bidVolumeView.setTextColor(trendColor(quote.closeChange));
		bidView.setTextColor(trendColor(quote.openChange));
		askView.setTextColor(trendColor(quote.highChange));
		changeView.setTextColor(activity.getResources().getColor(
				quote.getHigh() < 0 ? R.color.pink : R.color.green));
		return view;
	}

	private int trendColor(PriceTrend trend) {
		if (trend == PriceTrend.HIGH) {
			return activity.getResources().getColor(R.color.green);
		} else if (trend == PriceTrend.LOW) {
			return activity.getResources().getColor(R.color.pink);
		}
		return activity.getResources().getColor(R.color.white);
	}
}
