package com.rensatra.tick.Logs;

/**
 * Runnable that attaches the filter listener to the activity's typeSpinner.
 */
final class ConsolidateOutstandingLogTypeSpinnerSetup implements Runnable {
	final ConsolidateOutstandingLogActivity activity;

	ConsolidateOutstandingLogTypeSpinnerSetup(ConsolidateOutstandingLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.typeSpinner.setOnItemSelectedListener(new ConsolidateOutstandingLogTypeSelectedListener(this));
	}
}
