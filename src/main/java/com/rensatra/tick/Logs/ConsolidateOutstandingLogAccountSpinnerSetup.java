/*
 * Runnable that attaches the account listener to accountSpinner; that listener reads loadedAccount
 * and calls onClickRefresh through this object's activity field.
 */
package com.rensatra.tick.Logs;

final class ConsolidateOutstandingLogAccountSpinnerSetup implements Runnable {
	final ConsolidateOutstandingLogActivity activity;

	ConsolidateOutstandingLogAccountSpinnerSetup(ConsolidateOutstandingLogActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.accountSpinner.setOnItemSelectedListener(new ConsolidateOutstandingLogAccountSelectedListener(this));
	}
}
