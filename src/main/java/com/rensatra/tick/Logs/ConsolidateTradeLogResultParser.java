/*
 * Parses a text response into consolidated trade log rows for ConsolidateTradeLogActivity, filling
 * its totalRecords, scripNames and tradeLogs fields directly. After the error-token check, the
 * total follows "^", rows are separated by "|" and fields by ";". Parsing is followed by
 * refreshing the scrip suggestions, displaying tradeLogs and hiding the progress dialog, in that
 * order.
 */
package com.rensatra.tick.Logs;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;
import com.rensatra.tick.model.ConsolidateLogEntry;

final class ConsolidateTradeLogResultParser implements ResultCallback
{
	private ConsolidateTradeLogActivity activity;

	/** Constructor */
	ConsolidateTradeLogResultParser(
			ConsolidateTradeLogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Always returns null. An error token closes the progress dialog, shows its message and returns.
	 */
	@Override
	public final String onResult(String response) {
		/* Validate the response */
		if (response.equalsIgnoreCase("NoInterNet") || response.equalsIgnoreCase("ClientProtocolException") || response.equalsIgnoreCase("IOException") || response.equalsIgnoreCase("Exception") || response.equalsIgnoreCase("ENDUP")) {
			Helpers.log("Consolidate Trade Log Result Some Error");
			this.activity.dismissProgressDialog();
			this.activity.showResultMessage(response);
			return null;
		}
		/* Parse the result */
		if (response.indexOf("^") >= 0) {
			try {
				// Reads the piece after the first "^", so ^" 7 " gives 7.0. With nothing after a
				// final "^" there is only one piece; that error or a parse failure is caught,
				// keeping the old total.
				this.activity.totalRecords = Double.parseDouble(response.split("\\^")[1].replaceAll("\"", "").trim());
			}
			catch (Exception exception) {
                exception.printStackTrace();
            }
		}
		if (response.indexOf("|") >= 0) {
            // Limit -1 keeps empty pieces; lacking ";", they are passed over.
            String[] logEntries = response.split("\\|", -1);
            /* Loop through all the log entries */
            for (int i = 0; i < logEntries.length; i++) {
                String logEntry = logEntries[i];
                if (logEntry.indexOf(";") >= 0) {
                    try {
                    	/* Parse the log entry */
                    	String[] data = logEntry.split(";", -1);
                        ConsolidateLogEntry entry = new ConsolidateLogEntry();
                        entry.market = data[0];
                        entry.scrip = data[1];
                        entry.side = data[2];
                        entry.average = AppState.priceFormat.format(Double.parseDouble(data[3]));
                        entry.totalVolume = AppState.volumeFormat.format(Double.parseDouble(data[4]));
                        entry.totalValue = AppState.priceFormat.format(Double.parseDouble(data[5]));
                        /* Store the scrip names */
                        this.activity.scripNames.add(entry.scrip);
                        /* Prepare the logs */
                        this.activity.tradeLogs.add(entry);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
		
        // tradeLogs and scripNames are only appended to here, so results build on existing rows.
        this.activity.refreshScripSuggestions();
        this.activity.displayList(this.activity.tradeLogs);
        /* Hide the progress dialog */
        this.activity.dismissProgressDialog();
        
        return null;
	}
}
