/*
 * Turns the server reply for the collateral list into CollateralItem rows on a CollateralFragment.
 * If the reply is an error word, the handler closes the progress dialog and shows that word as a
 * message. Any other reply is searched for a total count and for '|'-separated records; the
 * records are appended to fragment.records and then shown.
 */
package com.rensatra.tick.Exposure;

final class CollateralResultHandler implements com.rensatra.tick.Util.ResultCallback
{
	private CollateralFragment fragment;
	
	CollateralResultHandler(CollateralFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public String onResult(String htmlResult)
	{
		// Cleared before either branch runs, so it ends up false for an error reply and for a data
		// reply alike.
		fragment.loadingPage = false;			
		// Matching ignores case; a null reply would throw here before any branch is taken.
		if(htmlResult.equalsIgnoreCase("NoInterNet") || htmlResult.equalsIgnoreCase("ClientProtocolException") || htmlResult.equalsIgnoreCase("IOException") || htmlResult.equalsIgnoreCase("Exception")|| htmlResult.equalsIgnoreCase("ENDUP"))
		{
			com.rensatra.tick.Util.Helpers.log("Collateral Fragment Result Process Some Error");
			
			fragment.dismissProgress();
			fragment.showMessage(htmlResult);

		}
		else
		{
			// Total record count follows the '^' separator
			if (htmlResult.indexOf("^")>=0)
			{
				try
				{
					// Takes the text between the first and second '^', with double quotes removed,
					// so '...^"250"' gives 250.0. If nothing follows the '^', index 1 throws and
					// totalRecords keeps its old value.
					String temp = htmlResult.split("\\^")[1];
					temp = temp.replaceAll("\"", "").trim();
					fragment. totalRecords = Double.parseDouble(temp);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}				
			
			// Records are separated by '|', their columns by ';'
			if (htmlResult.indexOf("|")>=0)
			{
				// The -1 limit keeps empty pieces; they hold no ';' and are skipped by the check
				// below.
				String[] recordArray = htmlResult.split("\\|",-1);

				for (int i = 0; i < recordArray.length; i++) 
				{
					String record = recordArray[i]; 
					if (record.indexOf(";")>=0)
					{
						try 
					    {
		    				// A record needs at least 12 columns. If it has fewer, or any value is
		    				// not a number, the parse throws and only that record is dropped.
		    				String[] columns = record.split(";",-1);
		    				com.rensatra.tick.model.CollateralItem item = new com.rensatra.tick.model.CollateralItem();
	        				item.scrip = columns[0];
	        				item.netQty = com.rensatra.tick.Util.AppState.volumeFormat.format(Double.parseDouble(columns[1]));
	        				item.buyTotal = com.rensatra.tick.Util.AppState.volumeFormat.format(Double.parseDouble(columns[2]));
	        				item.sellTotal = com.rensatra.tick.Util.AppState.volumeFormat.format(Double.parseDouble(columns[3]));
	        				item.buyAverage = com.rensatra.tick.Util.AppState.priceFormat.format(Double.parseDouble(columns[4]));
	        				item.sellAverage = com.rensatra.tick.Util.AppState.priceFormat.format(Double.parseDouble(columns[5]));
	        				item.mtmPrice = com.rensatra.tick.Util.AppState.priceFormat.format(Double.parseDouble(columns[6]));
	        				item.mtmAmount = com.rensatra.tick.Util.AppState.priceFormat.format(Double.parseDouble(columns[7]));
	        				item.transactionAmount = com.rensatra.tick.Util.AppState.priceFormat.format(Double.parseDouble(columns[8]));
	        				item.mtmAmountTotal = com.rensatra.tick.Util.AppState.priceFormat.format(Double.parseDouble(columns[9]));
	        				item.settledProfitLoss = com.rensatra.tick.Util.AppState.priceFormat.format(Double.parseDouble(columns[10]));
	        				item.unsettledProfitLoss = com.rensatra.tick.Util.AppState.priceFormat.format(Double.parseDouble(columns[11]));
	        				// Rows are appended rather than replaced, so each parsed reply adds to
	        				// the list the fragment already holds.
	        				fragment.records.add(item);
	        				
	        				
	    				} 
						catch (Exception e1) 
						{
	    					e1.printStackTrace();
						} 
					}					
				}				
			}
		
			fragment.showRecords(fragment.records);
			fragment.dismissProgress();
		}
		return null;
	}
	
}
