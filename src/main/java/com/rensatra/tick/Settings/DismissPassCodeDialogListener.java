/*
 * Dialog button handler that only dismisses its own dialog. It ignores the
 * AlreadyHavePassCodeActivity passed to its constructor.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class DismissPassCodeDialogListener implements DialogInterface.OnClickListener {
    DismissPassCodeDialogListener(AlreadyHavePassCodeActivity alreadyHavePassCodeActivity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
