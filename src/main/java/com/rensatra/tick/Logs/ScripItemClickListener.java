/*
 * Autocomplete item-click listener: picking a scrip suggestion reruns the activity's
 * filterRecords, narrowing the list to that scrip.
 */
package com.rensatra.tick.Logs;

import android.view.View;
import android.widget.AdapterView;

final class ScripItemClickListener implements AdapterView.OnItemClickListener {
	private OutstandingLogActivity activity;

		ScripItemClickListener(OutstandingLogActivity activity) {
			this.activity = activity;
		}

		@Override
		public final void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			activity.filterRecords();
		}
	}
