/*
 * Runnable that shows a given list of records: it swaps in a new OutstandingLogAdapter built on
 * the application context and fills it. It then writes the footer count as shown-of-total, or "0
 * Record." when the activity has no loaded rows.
 */
package com.rensatra.tick.Logs;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.OutstandingLogAdapter;

import java.util.ArrayList;

final class RecordsUpdater implements Runnable {
		private OutstandingLogActivity activity;
		private ArrayList records;

		RecordsUpdater(OutstandingLogActivity activity, ArrayList records) {
			this.activity = activity;
			this.records = records;
		}

		@Override
		public void run() {

			activity.adapter = new OutstandingLogAdapter(activity
					.getApplication());
			activity.listView.setAdapter(activity.adapter);
			activity.adapter.setItems(this.records);
			if (activity.records.size() > 0)
				activity.recordCount.titleView.setText(AppState.volumeFormat
						.format(this.records.size())
						+ " of "
						+ AppState.volumeFormat.format(activity.totalRecords)
						+ " Records.");
			else
				activity.recordCount.titleView.setText("0 Record.");

		}

	}
