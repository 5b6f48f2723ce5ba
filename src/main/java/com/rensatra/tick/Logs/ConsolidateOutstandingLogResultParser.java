/*
 * Turns a delimited text response into consolidated outstanding log rows, writing into
 * ConsolidateOutstandingLogActivity's totalRecords, scripNames and logRecords. Error tokens are
 * screened first. Otherwise the total after "^" is read, rows are split on "|" and fields on ";".
 * The suggestions and list are then refreshed, and the progress dialog closes last.
 */
package com.rensatra.tick.Logs;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;
import com.rensatra.tick.model.ConsolidateLogEntry;

final class ConsolidateOutstandingLogResultParser implements ResultCallback
{
	private ConsolidateOutstandingLogActivity activity;

	/** Constructor */
	ConsolidateOutstandingLogResultParser(ConsolidateOutstandingLogActivity activity) {
		this.activity = activity;
	}

	/**
	 * Always returns null. An error token closes the progress dialog, shows its message and returns.
	 */
	@Override
	public final String onResult(String response) {
		/* Handle the error responses */
		if (response.equalsIgnoreCase("NoInterNet") || response.equalsIgnoreCase("ClientProtocolException") || response.equalsIgnoreCase("IOException") || response.equalsIgnoreCase("Exception") || response.equalsIgnoreCase("ENDUP")) {
			Helpers.log("Consolidate Outstanding Log Result Some Error");
			this.activity.dismissProgressDialog();
			ConsolidateOutstandingLogActivity.showMessage(this.activity, response);
			return null;
		}

		/* Parsing the entire response */
		if (response.indexOf("^") >= 0) {
			// Uses the piece after the first "^" with quotes stripped and trimmed, so ^"42" gives
			// 42.0. A lone trailing "^" leaves only one piece; that index error, like a bad
			// number, is caught and the old total is kept.
			try {
				/* Get the total number of records */
				this.activity.totalRecords = Double.parseDouble(response.split("\\^")[1].replaceAll("\"", "").trim());
			}
			catch (Exception exception) {
                exception.printStackTrace();
            }
		}
		if (response.indexOf("|") >= 0) {
            // Limit -1 keeps empty pieces, which hold no ";" and are skipped.
            String[] logEntries = response.split("\\|", -1);
            /* Loop through all the logs */
            for (int i = 0; i < logEntries.length; i++) {
                String logEntry = logEntries[i];
                if (logEntry.indexOf(";") >= 0) {
                    try {
                    	// Fields run market, scrip, side, average, volume, value, e.g.
                    	// M;ABC;B;10.5;100;1050, and any extra fields are ignored. A short row or
                    	// a non-number throws before either add, so only that row is dropped.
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
                        /* Prepare the log records */
                        this.activity.logRecords.add(entry);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            }
        }
		
        // Nothing here clears logRecords or scripNames, so each result appends to earlier rows.
        ConsolidateOutstandingLogActivity.updateScripAdapter(this.activity);
        this.activity.displayRecords(this.activity.logRecords);
        this.activity.dismissProgressDialog();
        return null;
	}
}
