/*
 * Ok-button handler for the alert built by ChangeSecondaryPasswordTask; it only closes the dialog
 * that was clicked.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class DismissSecondaryPasswordDialogListener implements DialogInterface.OnClickListener {
    DismissSecondaryPasswordDialogListener(final ChangeSecondaryPassword cs) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
