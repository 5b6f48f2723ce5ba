package com.rensatra.tick.Scrip;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.rensatra.alfaadhi.R;

/* Item click listener for the sector list */

final class SectorClickListener implements AdapterView.OnItemClickListener {

	SectorClickListener(SectorListFragment paramSectorsActivity) {
		this.sectorLst = paramSectorsActivity;

	}

	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		
		
		// Items are the sector name strings from SectorAdapter.
		String sectorName = (String) paramAdapterView.getItemAtPosition(paramInt);
		
		// An empty sector name opens nothing.
		if(sectorName.length()==0)
			return;
		
		
		FragmentTransaction fragmentTransaction;
		
		fragmentTransaction = sectorLst.getFragmentManager().beginTransaction();
		
		fragmentTransaction.setCustomAnimations(
				 R.anim.slide_in_right, 0, 0, R.anim.slide_out_left);
		
		SectorFragment sectorFrag = new SectorFragment();
		
		Bundle sectorBundle = new Bundle();
		
		// SectorFragment receives the chosen sector under the key "sector".
		sectorBundle.putString("sector", sectorName);
		
		sectorFrag.setArguments(sectorBundle);

		fragmentTransaction.add(R.id.realtabcontent,
				sectorFrag, "SectorSub");
		
		// This is the same "SectorSub" string used as the tag just above.
		fragmentTransaction.addToBackStack("SectorSub");

		fragmentTransaction.commit();
	}


	private SectorListFragment sectorLst;
}
