/*
 * Supplies sector names from a fixed array to a list, one listitem_sector row each. Rows are
 * reused: a new row gets a SectorViewHolder that caches its TextView in the view tag. A recycled
 * row takes its holder back from that tag, so findViewById runs once per row view rather than on
 * every scroll.
 */
package com.rensatra.tick.Scrip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;

final class SectorAdapter extends BaseAdapter {

	public SectorAdapter(SectorListFragment fragment,
			Context context, String[] sectors) {
		this.sectors = sectors;
		this.fragment = fragment;
	}

	public final int getCount() {
		return this.sectors.length;
	}

	/**
	 * Returns the sector name String itself, which SectorClickListener casts back to String.
	 */
	public final Object getItem(int position) {
		return this.sectors[position];
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView,
			ViewGroup parent) {
		
		LayoutInflater inflater = (LayoutInflater) fragment.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.listitem_sector, null);

			// The holder is stored in the fragment's shared holder field, which each getView call
			// overwrites.
			fragment.holder = new SectorViewHolder(fragment);

			fragment.holder.sectorName = ((TextView) convertView
					.findViewById(R.id.sectorName));


			convertView.setTag(fragment.holder);

		} else {
			fragment.holder = (SectorViewHolder) convertView.getTag();
		}
		
		fragment.holder.sectorName.setText(this.sectors[position]);
		
		return convertView;
	}

	private String[] sectors;

	private SectorListFragment fragment;
}
