/*
 * Dialog button handler that only dismisses the dialog it belongs to. It ignores the ChangePIN
 * passed to its constructor.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class DismissChangePinDialogListener implements DialogInterface.OnClickListener {
    DismissChangePinDialogListener(ChangePIN changePIN) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
