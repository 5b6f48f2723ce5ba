/*
 * Type spinner listener: each selection reruns the activity's filterRecords to show only rows of
 * the chosen type. Clearing the selection does nothing.
 */
package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class TypeSelectionListener implements AdapterView.OnItemSelectedListener {
		private TypeSpinnerSetup setup ;
		TypeSelectionListener(TypeSpinnerSetup setup) {
			this.setup = setup;

		}
		@Override
		public final void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			setup.activity.filterRecords();
		}

		@Override
		public final void onNothingSelected(AdapterView<?> parent) {
		}
	}
