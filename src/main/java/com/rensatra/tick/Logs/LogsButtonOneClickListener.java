package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Shares openTradeLog with LogsButtonTwoClickListener and passes the clicked view on.
 */
final class LogsButtonOneClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	LogsButtonOneClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openTradeLog(v);
	}
}
