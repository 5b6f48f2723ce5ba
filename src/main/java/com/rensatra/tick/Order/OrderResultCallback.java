/*
 * Handles the reply to a place-order request. It first closes the progress dialog, then either
 * shows the failure word and re-enables the trade button, or passes the reply to onOrderResult.
 */
package com.rensatra.tick.Order;

import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class OrderResultCallback implements ResultCallback {
	private OrderActivity activity;

	OrderResultCallback(OrderActivity activity) {
		this.activity = activity;
	}

	/**
	 * Handler for place order result
	 */
	@Override
	public String onResult(String result) {
		// The dialog is closed before the branch, so it goes away on both failure and success.
		if (this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}

		// There is no catch here, so a null result or an exception from these calls leaves
		// onResult.
		if (result.equalsIgnoreCase("NoInterNet") ||
				result.equalsIgnoreCase("ClientProtocolException") ||
				result.equalsIgnoreCase("IOException") ||
				result.equalsIgnoreCase("Exception") ||
				result.equalsIgnoreCase("ENDUP")) {
			Helpers.log("OrderCallResultProcess in Order Activity Some Error");
			this.activity.showError(result);
			this.activity.enableTradeButton();
		} else {
			this.activity.onOrderResult(result);
		}

		return null;
	}
}
