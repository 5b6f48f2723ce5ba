package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class DismissPasswordResultListener implements DialogInterface.OnClickListener {
    DismissPasswordResultListener(final ChangePassword cs) {}

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
