/*
 * Positive-button handler for the order confirmation dialog: it calls placeOrder on the activity
 * first and then closes the dialog.
 */
package com.rensatra.tick.Order;

import android.content.DialogInterface;

final class OrderConfirmClickListener implements DialogInterface.OnClickListener {
    private OrderActivity activity;

    OrderConfirmClickListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.placeOrder();
        dialog.dismiss();
    }
}
