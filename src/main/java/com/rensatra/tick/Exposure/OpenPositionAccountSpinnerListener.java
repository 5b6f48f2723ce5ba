/*
 * Restarts the open position list whenever an account is chosen in the spinner, through
 * onClickRefresh with a null view; an empty selection is ignored.
 */
package com.rensatra.tick.Exposure;

import android.view.View;
import android.widget.AdapterView;

final class OpenPositionAccountSpinnerListener implements AdapterView.OnItemSelectedListener
{
	private OpenPositionFragment fragment;
	
	OpenPositionAccountSpinnerListener(OpenPositionFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.onClickRefresh(null);		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent){}
}
