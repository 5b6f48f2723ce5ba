/*
 * Handles a click on the open position tab. Unless that tab is already selected, it swaps the open
 * position fragment into the shared container, restyles the three tab buttons and sets the
 * activity's selection flags.
 */
package com.rensatra.tick.Exposure;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.rensatra.alfaadhi.R;

final class OpenPositionTabClickListener  implements View.OnClickListener
{
	private ExposureTabsFragmentActivity activity;
	private Button exposureButton;
	private Button openPositionButton;
	private Button collateralButton;

	OpenPositionTabClickListener(ExposureTabsFragmentActivity activity, Button exposureButton, Button openPositionButton, Button collateralButton)
	{
		this.activity = activity;
		this.exposureButton = exposureButton;
		this.openPositionButton = openPositionButton;
		this.collateralButton = collateralButton;
	}
	
	@Override
	public void onClick(View v)
	{
		// A repeated click on the tab that is already selected does nothing.
		if(!activity.positionTabSelected)
		{
			// The other two fragments are removed in separate committed transactions before this
			// one is added.
			activity.getSupportFragmentManager().beginTransaction().remove(activity.exposureFragment).commit();
			activity.getSupportFragmentManager().beginTransaction().remove(activity.collateralFragment).commit();
			FragmentTransaction tran = activity.getSupportFragmentManager().beginTransaction();
			// This tag matches the lookup in RefreshClickListener.
			tran.add(R.id.fragment_place,activity.openPositionFragment,"OpenPositionFragment");
			tran.commit();
			exposureButton.setTextColor(activity.getResources().getColor(R.color.white));
            // This tab gets orange text, the exposure_button130 background and 3 pixels of bottom
            // padding; the other two get white text, transparent backgrounds and zero padding.
            openPositionButton.setTextColor(activity.getResources().getColor(R.color.orange));
            collateralButton.setTextColor(activity.getResources().getColor(R.color.white));
            exposureButton.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
            openPositionButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.exposure_button130));
            collateralButton.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
            exposureButton.setPadding(0, 0, 0, 0);
            openPositionButton.setPadding(0, 0, 0, 3);
            collateralButton.setPadding(0, 0, 0, 0);
            // After any tab click exactly one of the three flags is true.
            activity.exposureTabSelected = false;
            activity.positionTabSelected = true;
            activity.collateralTabSelected = false;            
		}		
	}
}
