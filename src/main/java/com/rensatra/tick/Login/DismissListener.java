/*
 * Closes the dialog it is attached to; the RegisterActivity given to the constructor is not kept.
 */
package com.rensatra.tick.Login;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
    DismissListener(RegisterActivity activity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
