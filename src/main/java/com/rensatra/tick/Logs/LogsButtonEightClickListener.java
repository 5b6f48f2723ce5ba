package com.rensatra.tick.Logs;

import android.view.View;

/**
 * Shares openConsolidatedTradeLog with LogsButtonSevenClickListener and passes the clicked view on.
 */
final class LogsButtonEightClickListener implements View.OnClickListener {
	private LogsActivity activity;

	/** Constructor */
	LogsButtonEightClickListener(LogsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.openConsolidatedTradeLog(v);
	}
}
