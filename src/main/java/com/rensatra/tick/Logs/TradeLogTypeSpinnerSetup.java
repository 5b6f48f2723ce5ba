package com.rensatra.tick.Logs;

/**
 * Runnable that attaches the refresh listener to the activity's accountSpinner.
 */
final class TradeLogTypeSpinnerSetup implements Runnable {
	final TradeLogActivity activity;

	TradeLogTypeSpinnerSetup(TradeLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.accountSpinner.setOnItemSelectedListener(new TradeLogTypeSelectedListener(this));
	}
}
