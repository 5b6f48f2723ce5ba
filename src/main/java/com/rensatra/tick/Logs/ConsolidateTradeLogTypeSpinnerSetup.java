package com.rensatra.tick.Logs;

/**
 * Runnable that attaches the filter listener to the activity's typeSpinner.
 */
final class ConsolidateTradeLogTypeSpinnerSetup implements Runnable {
	final ConsolidateTradeLogActivity activity;

	ConsolidateTradeLogTypeSpinnerSetup(ConsolidateTradeLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.typeSpinner.setOnItemSelectedListener(new ConsolidateTradeLogTypeSelectedListener(this));
	}
}
