/*
 * Handles a click on the exposure tab of ExposureTabsFragmentActivity by swapping the exposure
 * fragment into the shared container and restyling the three tab buttons to mark that tab.
 */
package com.rensatra.tick.Exposure;

import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.rensatra.alfaadhi.R;

/**
 * Switches to the exposure tab. It does nothing when that tab is already showing.
 */
final class ExposureTabClickListener  implements View.OnClickListener
{
	private ExposureTabsFragmentActivity activity;
	private Button exposureButton;
	private Button openPositionButton;
	private Button collateralButton;

	ExposureTabClickListener(ExposureTabsFragmentActivity activity, Button exposureButton, Button openPositionButton, Button collateralButton)
	{
		this.activity = activity;
		this.exposureButton = exposureButton;
		this.openPositionButton = openPositionButton;
		this.collateralButton = collateralButton;
	}
	
	@Override
	public void onClick(View v)
	{
		if(!activity.exposureTabSelected)
		{
			// The open position and collateral fragments are removed in two separately committed
			// transactions, and the exposure fragment is then added in a third.
			activity.getSupportFragmentManager().beginTransaction().remove(activity.openPositionFragment).commit();
			activity.getSupportFragmentManager().beginTransaction().remove(activity.collateralFragment).commit();
			FragmentTransaction tran = activity.getSupportFragmentManager().beginTransaction();
			// RefreshClickListener searches for the tag 'ExposureFragment', so the two must stay
			// in step.
			tran.add(R.id.fragment_place,activity.exposureFragment,"ExposureFragment");
			tran.commit();
			// The exposure tab gets orange text, the exposure_button100 background and 3 pixels of
			// bottom padding; the other tabs get white text, transparent backgrounds and zero
			// padding.
			exposureButton.setTextColor(activity.getResources().getColor(R.color.orange));
            openPositionButton.setTextColor(activity.getResources().getColor(R.color.white));
            collateralButton.setTextColor(activity.getResources().getColor(R.color.white));
            exposureButton.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.exposure_button100));
            openPositionButton.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
            collateralButton.setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
            exposureButton.setPadding(0, 0, 0, 3);
            openPositionButton.setPadding(0, 0, 0, 0);
            collateralButton.setPadding(0, 0, 0, 0);
            // The exposure tab is marked as selected; the other two flags are cleared so
            // only one tab is marked.
            activity.exposureTabSelected = true;
            activity.positionTabSelected = false;
            activity.collateralTabSelected = false;
		}		
	}	
}
