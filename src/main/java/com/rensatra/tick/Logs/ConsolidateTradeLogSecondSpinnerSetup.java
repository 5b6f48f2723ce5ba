package com.rensatra.tick.Logs;

/**
 * Runnable that attaches the filter listener to the activity's typeSpinner.
 */
final class ConsolidateTradeLogSecondSpinnerSetup implements Runnable {
	final ConsolidateTradeLogActivity activity;

	ConsolidateTradeLogSecondSpinnerSetup(ConsolidateTradeLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.typeSpinner.setOnItemSelectedListener(new ConsolidateTradeLogSecondSelectedListener(this));
	}
}
