/*
 * Reloads the exposure fragment each time an account is picked in its spinner, by calling
 * onClickRefresh with a null view; when the selection is cleared, nothing happens.
 */
package com.rensatra.tick.Exposure;

import android.view.View;
import android.widget.AdapterView;

final class ExposureAccountSpinnerListener implements AdapterView.OnItemSelectedListener
{
	private ExposureFragment fragment;
	
	ExposureAccountSpinnerListener(ExposureFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		com.rensatra.tick.Util.Helpers.log("Exposure spinnerAccount changed");
		fragment.onClickRefresh(null);
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
