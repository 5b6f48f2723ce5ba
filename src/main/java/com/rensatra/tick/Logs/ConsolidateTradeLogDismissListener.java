/*
 * Closes the dialog whose button was pressed; the constructor's activity argument is ignored and
 * never stored.
 */
package com.rensatra.tick.Logs;

import android.content.DialogInterface;

final class ConsolidateTradeLogDismissListener implements DialogInterface.OnClickListener {
	ConsolidateTradeLogDismissListener(ConsolidateTradeLogActivity activity) {
	};

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
