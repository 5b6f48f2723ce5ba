/*
 * Dismisses the alert dialog when its Ok button is pressed; the activity passed in is not stored.
 */
package com.rensatra.tick.Mbo;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    DismissClickListener(MboActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
