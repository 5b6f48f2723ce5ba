/*
 * Fills an ExposureFragment's row and value lists from a JSON reply, away from the UI thread.
 * onPreExecute shows a progress dialog and clears both lists. doInBackground either parses the
 * reply or records a message for an error word. onPostExecute closes the dialog, redraws the rows
 * and shows any recorded message.
 */
package com.rensatra.tick.Exposure;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import org.json.JSONArray;

final class ExposureLoadTask extends AsyncTask<String, Integer, Void>
{
	private ExposureFragment fragment;
	/**
	 * Set only in doInBackground when the reply is an error word and read in onPostExecute; null
	 * means there is nothing to show.
	 */
	private String message;
	
	ExposureLoadTask(ExposureFragment fragment)
	{
		this.fragment = fragment;
	}
	
	
 	 protected final Void doInBackground(String... args)
	 {
    	Thread.currentThread().setName("Exposure Display");
    	com.rensatra.tick.Util.Helpers.log("Exposure Display = " + args[0]);
    	try 
    	{
    		String jsonResponse = args[0];
    		if(fragment.messageDialog.isShowing())
    			fragment.messageDialog.dismiss();
    		// These four words get a message and are not parsed; any other text, 'ENDUP' included,
    		// is parsed as JSON.
    		if(jsonResponse.equalsIgnoreCase("NoInterNet"))
    		{
    			message = "Request time out. Please check your internet connection and try again later!";
    			return null;
    		}
    		else if(jsonResponse.equalsIgnoreCase("ClientProtocolException"))
    		{
    			message = "There is an error, Please contact to support.";
    			return null;
    		}
    		else if(jsonResponse.equalsIgnoreCase("IOException"))
    		{
    			message = "There is an error. Please contact to support.";
    			return null;
    		}
    		else if(jsonResponse.equalsIgnoreCase("Exception"))
    		{
    			message = "There is an error! Please contact to support.";
    			return null;
    		}
    		
    		// Nested arrays: even entries go to the rows, odd entries to the values
    		JSONArray uberArray = new JSONArray(jsonResponse);      	   
	    	// The reply is an array of strings, and each string is itself a JSON array of JSON
	    	// arrays. For example, an inner string holding [["A","B"],["1","2"]] adds A, B and a
	    	// dash line to the rows, and 1, 2 and a dash line to the values.
	    	for(int i = 0; i < uberArray.length(); i++) 
	    	{
	    		String jsonString = uberArray.getString(i);
	    		JSONArray jsonArray = new JSONArray(jsonString);
	    		for(int j = 0; j < jsonArray.length(); j++) 
	    		{
	    			String solidJsonString = jsonArray.getString(j);
	    			JSONArray json = new JSONArray(solidJsonString);
	    			for(int k = 0; k < json.length(); k++) 
	    			{
	    				if(j%2 == 0)
	    				{
	    					fragment.exposureRows.add(json.getString(k));
	    				}
	    				else
	    				{
	    					fragment.exposureValues.add(json.getString(k));
	    				}
	    			}
	    			// A dash line closes each inner array's block, so consecutive blocks stay
	    			// apart when displayed.
	    			if(j%2 == 0)
	    			{
	    				fragment.exposureRows.add("------------------------------------------");
	    			}
	    			else
	    			{
	    				fragment.exposureValues.add("------------------------------------------");
	    			}
	    		}
	    	}
		}
    	catch (Exception e) 
    	{
			// A parse failure stops filling at that point; entries already added stay in the
			// lists.
			e.printStackTrace();
		}
    	
	    return null;
	}
  	 
  	 @Override
    	protected final void onPostExecute(Void result)
     {
         super.onPostExecute(result);
         // Closes the dialog that onPreExecute opened, if it is still set.
         if(fragment.progressDialog != null)
         {
        	 fragment.progressDialog .dismiss();
        	 fragment.progressDialog = null;
         }
         fragment.showExposureRows();
         // An error word's message is shown here, on the UI thread.
         if(message != null)
         {
        	 fragment.messageDialog.setMessage(message);
        	 fragment.messageDialog.show();
         }
     }
  	 
  	@Override
  	protected final void onPreExecute()
  	{
  		super.onPreExecute();
  		// Any earlier dialog is closed first, so only one remains on screen.
  		if(fragment.progressDialog != null)
  		{
  			fragment.progressDialog.dismiss();
  			fragment.progressDialog = null;  		
  		}
  		fragment.progressDialog = new ProgressDialog(fragment.context, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
  		fragment.progressDialog.setCancelable(false);
  		fragment.progressDialog.setMessage("Please wait...");
  		fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
  		fragment.progressDialog.show();
		// Both lists are cleared on each load, so a reply replaces the rows instead of adding to
		// them.
		fragment.exposureRows.clear();
		fragment.exposureValues.clear();
  	}
}
