/*
 * Dialog button handler that only dismisses its own dialog. It ignores the
 * AlreadyHavePassCodeSecondaryPassword passed to its constructor.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class DismissSecondaryPassDialogListener implements DialogInterface.OnClickListener {
    DismissSecondaryPassDialogListener(AlreadyHavePassCodeSecondaryPassword alreadyHavePassCodeSecondaryPassword) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
