/*
 * Wires the secondary-password dialog's buttons once it is shown: Validate goes to
 * ValidateSubmitListener and Exit to SecondaryPasswordDialogListener. The shown dialog is stored
 * in the fragment's dialogInterface.
 */
package com.rensatra.tick.Login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

final class DialogShowListener implements DialogInterface.OnShowListener {
    final SecondaryPasswordDialog fragment;

    DialogShowListener(SecondaryPasswordDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        this.fragment.dialogInterface = dialogInterface;
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        // This must run after show, since AlertDialog.getButton returns null before the dialog is
        // created. Setting the button view's own click listener replaces the builder's handler, so
        // a click no longer closes the dialog by itself.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setOnClickListener(new ValidateSubmitListener(this));
        negativeButton.setOnClickListener(new SecondaryPasswordDialogListener(this));
    }
}
