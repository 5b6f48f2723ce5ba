/*
 * Fills OutstandingLogActivity's totalRecords, scrips and records from a text response of
 * "|"-separated order rows with ";"-separated fields. An error token takes the first branch. Every
 * other response is parsed, then setScripAdapter, showRecords and hideProgressDialog run in that
 * order. Both branches end at the single null return.
 */
package com.rensatra.tick.Logs;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;
import com.rensatra.tick.model.OrderRecord;

final class OutstandingLogResultParser implements ResultCallback
{
	private OutstandingLogActivity activity;

	/** Constructor for parsing the result */
	OutstandingLogResultParser(OutstandingLogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Always returns null. An error token closes the progress dialog and shows its message.
	 */
	@Override
	public final String onResult(String response) {
		/* Check if there's any error */
		if (response.equalsIgnoreCase("NoInterNet") || response.equalsIgnoreCase("ClientProtocolException")
				|| response.equalsIgnoreCase("IOException") || response.equalsIgnoreCase("Exception")
				|| response.equalsIgnoreCase("ENDUP")) {
			Helpers.log("Outstanding Log Result Some Error");
			/* Show the error from the error response */
			this.activity.hideProgressDialog();
			this.activity.showMessage(response);
		} else {
			if (response.contains("^")) {
				try {
					// The total is the piece after the first "^" with double quotes removed and
					// trimmed, e.g. ^"15" gives 15.0. An index or number error is caught and the
					// total is left unchanged.
					this.activity.totalRecords = Double.parseDouble(response.split("\\^")[1].replaceAll("\"", "").trim());
				}
				catch (Exception e) {
	                e.printStackTrace();
	            }
			}

			if (response.contains("|")) {
	            // Limit -1 keeps empty pieces, which contain no ";" and so are skipped.
	            String[] entries = response.split("\\|", -1);
	            for (int i = 0; i < entries.length; i++)
	            {
	                String entry = entries[i];
	                if (entry.contains(";")) {
	                    try {
	                    	// Eight fields: scrip, market, buySell, orderNumber, time, buyTotal
	                    	// from data[5] via priceFormat, sellAverage from data[6] via
	                    	// volumeFormat, and orderStatus. A short row or a non-number throws
	                    	// before the adds, so only that row is lost.
	                    	String[] data = entry.split(";", -1);
	                        OrderRecord orderRecord = new OrderRecord();
	                        orderRecord.scrip = data[0];
	                        orderRecord.market = data[1];
	                        orderRecord.buySell = data[2];
	                        orderRecord.orderNumber = data[3];
	                        orderRecord.time = data[4];
	                        orderRecord.buyTotal = AppState.priceFormat.format(Double.parseDouble(data[5]));
	                        orderRecord.sellAverage = AppState.volumeFormat.format(Double.parseDouble(data[6]));
	                        orderRecord.orderStatus = data[7];
	                        /* Add the newly created record to the list */
	                        this.activity.scrips.add(orderRecord.scrip);
	                        this.activity.records.add(orderRecord);
	                    } catch (Exception exception) {
	                        exception.printStackTrace();
	                    }
	                }
	            }
	        }
	        // records and scrips are appended to, never cleared, here.
	        this.activity.setScripAdapter();
	        this.activity.showRecords(this.activity.records);
	        this.activity.hideProgressDialog();
		}
		
		return null;
	}
}
