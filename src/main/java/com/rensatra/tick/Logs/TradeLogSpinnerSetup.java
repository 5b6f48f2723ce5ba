package com.rensatra.tick.Logs;

/**
 * Runnable that attaches the filter listener to the activity's typeSpinner.
 */
final class TradeLogSpinnerSetup implements Runnable {
	final TradeLogActivity activity;

	TradeLogSpinnerSetup(TradeLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.typeSpinner.setOnItemSelectedListener(new TradeLogSelectedListener(this));
	}
}
