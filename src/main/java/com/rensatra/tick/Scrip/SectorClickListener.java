/*
 * Opens a SectorFragment for the tapped sector, passing its name under the "sector" argument. The
 * fragment is added over R.id.realtabcontent rather than replacing what is there. It is tagged and
 * back-stacked as "SectorSub", so Back pops it and shows the list again.
 */
package com.rensatra.tick.Scrip;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.rensatra.alfaadhi.R;

/* Item click listener for the sector list */

final class SectorClickListener implements AdapterView.OnItemClickListener {

	SectorClickListener(SectorListFragment fragment) {
		this.fragment = fragment;

	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		
		
		String sectorName = (String) parent.getItemAtPosition(position);
		
		// An empty sector name opens nothing.
		if(sectorName.length()==0)
			return;
		
		
		FragmentTransaction fragmentTransaction;
		
		fragmentTransaction = fragment.getFragmentManager().beginTransaction();
		
		// Argument order is enter, exit, popEnter, popExit: slide in from the right when opened,
		// slide out to the left when popped, and no animation for the list underneath.
		fragmentTransaction.setCustomAnimations(
				 R.anim.slide_in_right, 0, 0, R.anim.slide_out_left);
		
		SectorFragment sectorFrag = new SectorFragment();
		
		Bundle sectorBundle = new Bundle();
		
		sectorBundle.putString("sector", sectorName);
		
		sectorFrag.setArguments(sectorBundle);

		fragmentTransaction.add(R.id.realtabcontent,
				sectorFrag, "SectorSub");
		
		fragmentTransaction.addToBackStack("SectorSub");

		fragmentTransaction.commit();
	}


	private SectorListFragment fragment;
}
