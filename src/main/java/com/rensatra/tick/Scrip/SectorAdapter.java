package com.rensatra.tick.Scrip;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;

/**
 * Serves the sorted sector array. Each item is the sector name string at that position.
 */
final class SectorAdapter extends BaseAdapter {

	public SectorAdapter(SectorListFragment paramSectorsActivity,
			Context paramContext, String[] paramArrayOfString) {
		this.sectors = paramArrayOfString;
		sectorAct = paramSectorsActivity;
	}

	public final int getCount() {
		return this.sectors.length;
	}

	public final Object getItem(int paramInt) {
		return this.sectors[paramInt];
	}

	public final long getItemId(int paramInt) {
		return paramInt;
	}

	public final View getView(int paramInt, View paramView,
			ViewGroup paramViewGroup) {
		
		LayoutInflater localLayoutInflater = (LayoutInflater) sectorAct.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Rows are recycled. A holder is created and stored as the tag only for a freshly inflated
		// row; otherwise it is read back from the tag.
		if (paramView == null) {
			paramView = localLayoutInflater.inflate(
					R.layout.listitem_sector, null);

			// The holder lives in the fragment's single shared field and is overwritten on every
			// call, so it is valid only for the row being bound.
			sectorAct.holder = new SectorViewHolder(sectorAct);

			sectorAct.holder.sectorName = ((TextView) paramView
					.findViewById(R.id.sectorName));


			paramView.setTag(sectorAct.holder);

		} else {
			sectorAct.holder = (SectorViewHolder) paramView.getTag();
		}
		
		// Text is set on every call so a recycled row shows the current position's name.
		sectorAct.holder.sectorName.setText(this.sectors[paramInt]);
		
		return paramView;
	}

	private String[] sectors;

	private SectorListFragment sectorAct;
}
