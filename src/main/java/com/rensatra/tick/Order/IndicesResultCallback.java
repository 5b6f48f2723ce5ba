/*
 * Sorts the indices feed reply into three cases. A known failure word posts marketRefreshTask on
 * marketHandler after AppSettings.maxWaitMs, "logout" calls onLogout, and any other text goes to
 * onIndicesFeed as feed data.
 */
package com.rensatra.tick.Order;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class IndicesResultCallback implements ResultCallback {
	private OrderActivity activity;

	IndicesResultCallback(OrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Result callback for handling indices result
	 */
	@Override
	public String onResult(String result) {
		try {
			// The matches ignore case. A null result throws here, and the catch below only prints
			// it, so nothing is posted again.
			if (result.equalsIgnoreCase("NoInterNet") ||
					result.equalsIgnoreCase("ClientProtocolException") ||
					result.equalsIgnoreCase("IOException") ||
					result.equalsIgnoreCase("Exception") ||
					result.equalsIgnoreCase("ENDUP")) {
				Helpers.log("IndicesCallResultProcess in Order Activity Some Error");
				this.activity.marketHandler.postDelayed(this.activity.marketRefreshTask, AppSettings.maxWaitMs);
			} else if (result.equalsIgnoreCase("logout")) {
				Helpers.log("IndicesCallResultProcess in Order Activity logout");
				this.activity.onLogout();
			} else {
				this.activity.onIndicesFeed(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The return value carries nothing; the work is done through the activity.
		return null;
	}
}
