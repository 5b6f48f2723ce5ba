/*
 * Turns one server reply for the open-position list into IndexData rows on the owning fragment.
 * onResult first clears the owner's loading flag. A known error sentinel is passed to
 * owner.handleResponse. Any other reply has an optional total read after '^' and each
 * '|'-separated row parsed and shown. Both paths dismiss the owner's progress indicator.
 */
package com.rensatra.tick.Exposure;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;
import com.rensatra.tick.model.IndexData;

final class OpenPositionResultProcessor implements ResultCallback {

	private OpenPositionFragment owner;

	OpenPositionResultProcessor(final OpenPositionFragment owner) {
		this.owner = owner;
	}

	@Override
	public final String onResult(final String result) {
		owner.isLoading = false;
		// Only a whole-string, case-insensitive match counts as an error, so a reply that merely
		// contains one of these words takes the parsing path.
		if (result.equalsIgnoreCase("NoInterNet") || result.equalsIgnoreCase("ClientProtocolException") || result.equalsIgnoreCase("IOException") || result.equalsIgnoreCase("Exception") || result.equalsIgnoreCase("ENDUP")) {
			Helpers.log("Collateral Fragment Result Process Some Error");
			owner.dismissProgress();
			owner.handleResponse(result);
		} else {
			if (result.indexOf("^") >= 0) {
				try {
					// The total is the second '^' piece with quotes removed, so 'x^"25"' gives
					// 25.0; a piece that is not a number is printed and the earlier total kept.
					final String temp = result.split("\\^")[1].replaceAll("\"", "").trim();
					owner.totalRecords = Double.parseDouble(temp);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (result.indexOf("|") >= 0) {
				String[] rows = result.split("\\|", -1);
				for (int p = 0; p < rows.length; p++) {
					String row = rows[p];
					// Pieces without ';' are skipped, which also drops any text before the first
					// '|'.
					if (row.indexOf(";") >= 0) {
						try {
							// A row needs at least 13 fields, and fields 1 to 12 must be numeric;
							// a short or non-numeric row throws here and only that row is lost.
							String[] record = row.split(";", -1);
							IndexData item = new IndexData();
							item.column0 = record[0];
							item.column1 = AppState.volumeFormat.format(Double.parseDouble(record[1]));
							item.column2 = AppState.volumeFormat.format(Double.parseDouble(record[2]));
							item.column3 = AppState.priceFormat.format(Double.parseDouble(record[3]));
							item.column4 = AppState.volumeFormat.format(Double.parseDouble(record[4]));
							item.column5 = AppState.volumeFormat.format(Double.parseDouble(record[5]));
							item.column6 = AppState.priceFormat.format(Double.parseDouble(record[6]));
							item.column7 = AppState.volumeFormat.format(Double.parseDouble(record[7]));
							item.column8 = AppState.priceFormat.format(Double.parseDouble(record[8]));
							item.column9 = AppState.priceFormat.format(Double.parseDouble(record[9]));
							item.column10 = AppState.priceFormat.format(Double.parseDouble(record[10]));
							item.column11 = AppState.priceFormat.format(Double.parseDouble(record[11]));
							item.column12 = AppState.priceFormat.format(Double.parseDouble(record[12]));
							// Rows are appended to owner.records, which this method never clears,
							// and the whole list is handed to showRecords.
							owner.records.add(item);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}
			}
			owner.showRecords(owner.records);
			owner.dismissProgress();
		}
		return null;
	}
}
