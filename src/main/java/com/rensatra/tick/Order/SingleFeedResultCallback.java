/*
 * Sorts the single feed reply into three cases. A known failure word posts rateRefreshTask on
 * rateHandler after AppSettings.connectTimeoutMs, "logout" calls onLogout, and other text goes to
 * onMarketRateFeed.
 */
package com.rensatra.tick.Order;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class SingleFeedResultCallback implements ResultCallback {
	private OrderActivity activity;

	SingleFeedResultCallback(OrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Result callback for handling single feed result
	 */
	@Override
	public String onResult(String result) {
		try {
			if (result.equalsIgnoreCase("NoInterNet") ||
					result.equalsIgnoreCase("ClientProtocolException") ||
					result.equalsIgnoreCase("IOException") ||
					result.equalsIgnoreCase("Exception") ||
					result.equalsIgnoreCase("ENDUP")) {
				Helpers.log("SingleFeedCallResultProcess in Order Activity Some Error");
				// The retry delay here is connectTimeoutMs, while the indices callback waits
				// maxWaitMs.
				this.activity.rateHandler.postDelayed(this.activity.rateRefreshTask, AppSettings.connectTimeoutMs);
			} else if (result.equalsIgnoreCase("logout")) {
				Helpers.log("SingleFeedCallResultProcess in Order Activity logout");
				this.activity.onLogout();
			} else {
				this.activity.onMarketRateFeed(result);
			}
		} catch (Exception e) {
			// A null result throws above and ends here, so no retry is posted.
			e.printStackTrace();
		}

		return null;
	}
}
