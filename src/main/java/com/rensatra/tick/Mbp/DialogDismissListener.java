/*
 * Closes the dialog whose button was pressed; the activity passed to the constructor is not kept.
 */
package com.rensatra.tick.Mbp;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
    DialogDismissListener(MbpActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
