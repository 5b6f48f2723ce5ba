package com.rensatra.tick.Logs;

/**
 * Runnable that attaches the filter listener to the activity's typeSpinner.
 */
final class TradeLogTypeSpinnerSetup implements Runnable {
	final TradeLogActivity activity;

	TradeLogTypeSpinnerSetup(TradeLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.typeSpinner.setOnItemSelectedListener(new TradeLogTypeSelectedListener(this));
	}
}
