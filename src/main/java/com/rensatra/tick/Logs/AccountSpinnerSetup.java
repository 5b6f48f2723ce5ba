/*
 * Posted runnable that attaches an AccountSelectionListener to the activity's account spinner, so
 * account changes lead to a reload.
 */
package com.rensatra.tick.Logs;

final class AccountSpinnerSetup implements Runnable {
	final OutstandingLogActivity activity;

		AccountSpinnerSetup(OutstandingLogActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.accountSpinner.setOnItemSelectedListener(new AccountSelectionListener(this));

		}

	}
