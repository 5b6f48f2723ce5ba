/*
 * Refresh-button handler for ExposureTabsFragmentActivity. It looks up the three tab fragments by
 * the tags the tab listeners give them when adding them, and calls onClickRefresh on each one that
 * is found and visible.
 */
package com.rensatra.tick.Exposure;

import android.support.v4.app.Fragment;
import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
	private ExposureTabsFragmentActivity activity;
	
	/**
	 * Constructor
	 * @param activity ExposureTabsFragmentActivity
	 */
	RefreshClickListener(ExposureTabsFragmentActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{				
		com.rensatra.tick.Util.Helpers.log("Refresh Button of Scrip is Pressed!");
		Fragment exposure = activity.getSupportFragmentManager().findFragmentByTag("ExposureFragment");
		Fragment openPosition = activity.getSupportFragmentManager().findFragmentByTag("OpenPositionFragment");
		Fragment collateral = activity.getSupportFragmentManager().findFragmentByTag("CollateralFragment");
		// The three checks are independent; a fragment not found by its tag, or one that is not
		// visible, is skipped.
		if ((exposure!= null) && (exposure.isVisible()))
		{
			com.rensatra.tick.Util.Helpers.log("exposureFragment");
			((ExposureFragment) exposure).onClickRefresh(null);
		}
		if ((openPosition!= null) && (openPosition.isVisible()))
		{
			com.rensatra.tick.Util.Helpers.log("openPositionFragment");
			((OpenPositionFragment) openPosition).onClickRefresh(null);
		}
		if ((collateral!= null) && (collateral.isVisible()))
		{
			com.rensatra.tick.Util.Helpers.log("collateralFragment");
			((CollateralFragment) collateral).onClickRefresh(null);
		}
	}
}
