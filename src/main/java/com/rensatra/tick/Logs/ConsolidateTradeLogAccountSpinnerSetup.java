/*
 * Runnable that attaches the account listener to accountSpinner; the listener reaches
 * loadedAccount and onClickRefresh through this object's activity field.
 */
package com.rensatra.tick.Logs;

final class ConsolidateTradeLogAccountSpinnerSetup implements Runnable {
	final ConsolidateTradeLogActivity activity;

	ConsolidateTradeLogAccountSpinnerSetup(ConsolidateTradeLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.accountSpinner.setOnItemSelectedListener(new ConsolidateTradeLogAccountSelectedListener(this));
	}
}
