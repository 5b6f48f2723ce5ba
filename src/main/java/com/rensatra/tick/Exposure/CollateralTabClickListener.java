/*
 * Handles a click on the collateral tab of ExposureTabsFragmentActivity. Unless that tab is
 * already selected, it swaps the collateral fragment into the shared container, restyles all three
 * tab buttons and updates the activity's selection flags so that only the collateral one is true.
 */
package com.rensatra.tick.Exposure;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.rensatra.alfaadhi.R;

final class CollateralTabClickListener  implements View.OnClickListener
{
	private ExposureTabsFragmentActivity activity;
	private Button exposureButton;
	private Button openPositionButton;
	private Button collateralButton;

	CollateralTabClickListener(ExposureTabsFragmentActivity activity, Button exposureButton, Button openPositionButton, Button collateralButton)
	{
		this.activity = activity;
		this.exposureButton = exposureButton;
		this.openPositionButton = openPositionButton;
		this.collateralButton = collateralButton;
	}
	
	@Override
	public void onClick(View v)
	{
		if(!activity.collateralTabSelected)
		{
			// Each of the other fragments is removed in its own committed transaction, and the
			// collateral fragment is added in a third.
			activity.getSupportFragmentManager().beginTransaction().remove(activity.exposureFragment).commit();
			activity.getSupportFragmentManager().beginTransaction().remove(activity.openPositionFragment).commit();
			FragmentTransaction tran = activity.getSupportFragmentManager().beginTransaction();
			// RefreshClickListener looks up this same tag to find the fragment.
			tran.add(R.id.fragment_place,activity.collateralFragment,"CollateralFragment");
			tran.commit();
			// The selected tab gets orange text, the exposure_button100 background and 3 pixels of
			// bottom padding; the other two get white text, a transparent background and zero
			// padding.
			exposureButton.setTextColor(activity.getResources().getColor(R.color.white));
            openPositionButton.setTextColor(activity.getResources().getColor(R.color.white));
            collateralButton.setTextColor(activity.getResources().getColor(R.color.orange));
            exposureButton.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
            openPositionButton.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
            collateralButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.exposure_button100));
            exposureButton.setPadding(0, 0, 0, 0);
            openPositionButton.setPadding(0, 0, 0, 0);
            collateralButton.setPadding(0, 0, 0, 3);
            activity.exposureTabSelected = false;
            activity.positionTabSelected = false;
            activity.collateralTabSelected = true;            
		}		
	}	
}
