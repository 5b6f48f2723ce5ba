/*
 * Runnable giving accountSpinner its account listener, which reaches loadedAccount and
 * onClickRefresh through this object's activity field.
 */
package com.rensatra.tick.Logs;

final class TradeLogAccountSpinnerSetup implements Runnable {
	final TradeLogActivity activity;

	TradeLogAccountSpinnerSetup(TradeLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.accountSpinner.setOnItemSelectedListener(new TradeLogAccountSelectedListener(this));
	}
}
