/*
 * Key listener on the scrip box that reruns filterRecords on each key event and returns false, so
 * the key still reaches the field.
 */
package com.rensatra.tick.Logs;

import android.view.KeyEvent;
import android.view.View;

final class ScripKeyListener implements View.OnKeyListener {
		private OutstandingLogActivity activity;

		ScripKeyListener(OutstandingLogActivity activity) {
			this.activity = activity;
		}

		public final boolean onKey(View v, int keyCode, KeyEvent event) {
			activity.filterRecords();

			return false;
		}
	}
