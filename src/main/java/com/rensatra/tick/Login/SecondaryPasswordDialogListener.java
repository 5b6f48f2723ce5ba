/*
 * Click handler that dismisses the secondary password dialog through its DialogShowListener's
 * fragment, then tells the fragment's listener the dialog closed; dismissal comes first.
 */
package com.rensatra.tick.Login;

import android.view.View;

final class SecondaryPasswordDialogListener implements View.OnClickListener {
    private DialogShowListener dialog;
    SecondaryPasswordDialogListener(DialogShowListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.fragment.dialogInterface.dismiss();
        dialog.fragment.listener.onDialogClosed();
    }
}
