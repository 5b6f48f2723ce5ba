package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Shares openTradeLog with LogsButtonOneClickListener and passes the clicked view on.
 */
final class LogsButtonTwoClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	LogsButtonTwoClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openTradeLog(v);
	}
}
