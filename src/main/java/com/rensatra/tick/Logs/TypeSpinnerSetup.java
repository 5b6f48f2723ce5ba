/*
 * Posted runnable that attaches a TypeSelectionListener to the activity's type spinner, wiring
 * type changes to filterRecords.
 */
package com.rensatra.tick.Logs;

final class TypeSpinnerSetup implements Runnable {
	final OutstandingLogActivity activity;

		TypeSpinnerSetup(OutstandingLogActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			activity.typeSpinner.setOnItemSelectedListener(new TypeSelectionListener(this));

		}

	}
