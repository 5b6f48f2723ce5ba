package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Shares openConsolidatedTradeLog with LogsButtonEightClickListener and passes the clicked view on.
 */
final class LogsButtonSevenClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	LogsButtonSevenClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openConsolidatedTradeLog(v);
	}
}
