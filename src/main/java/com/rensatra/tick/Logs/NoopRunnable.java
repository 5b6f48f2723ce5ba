/*
 * Runnable whose run does nothing; it ignores the activity argument.
 */
package com.rensatra.tick.Logs;

final class NoopRunnable implements Runnable {
	NoopRunnable(OutstandingLogActivity activity) {
	}

		@Override
		public void run() {
		}
	}
