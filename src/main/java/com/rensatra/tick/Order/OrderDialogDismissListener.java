/*
 * Dialog button handler that only closes the dialog; it does not keep the activity passed in.
 */
package com.rensatra.tick.Order;

import android.content.DialogInterface;

final class OrderDialogDismissListener implements DialogInterface.OnClickListener {
    OrderDialogDismissListener(OrderActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
