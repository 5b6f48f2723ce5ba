/*
 * Dialog button listener whose only action is to dismiss the dialog; it does not keep the activity
 * passed to its constructor.
 */
package com.rensatra.tick.Logs;

import android.content.DialogInterface;

final class DismissClickListener implements android.content.DialogInterface.OnClickListener {

		DismissClickListener(ConsolidateOutstandingLogActivity activity) {
		}

		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	}
