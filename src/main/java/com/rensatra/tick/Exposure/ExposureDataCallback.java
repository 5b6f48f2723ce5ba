/*
 * Receives the reply to the exposure request. An error word closes the progress dialog and shows
 * that word; any other reply also closes the dialog and is handed to a new ExposureLoadTask for
 * parsing.
 */
package com.rensatra.tick.Exposure;

final class ExposureDataCallback implements com.rensatra.tick.Util.ResultCallback
{
	private ExposureFragment fragment;
	
	ExposureDataCallback(ExposureFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public String onResult(String result)
	{
		if(result.equalsIgnoreCase("NoInterNet") || result.equalsIgnoreCase("ClientProtocolException") || result.equalsIgnoreCase("IOException") || result.equalsIgnoreCase("Exception") || result.equalsIgnoreCase("ENDUP"))
		{
			com.rensatra.tick.Util.Helpers.log("Collateral Fragment Result Process Some Error");			
			fragment.dismissProgress();
			fragment.showMessage(result);
		}
		else
		{
			fragment.dismissProgress();
	    	
	    	// The task opens its own progress dialog in onPreExecute.
	    	new ExposureLoadTask(fragment).execute(result);
		}
		return null;
		
	}
}
