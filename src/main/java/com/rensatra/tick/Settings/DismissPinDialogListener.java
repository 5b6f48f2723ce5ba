package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class DismissPinDialogListener implements DialogInterface.OnClickListener {
    DismissPinDialogListener(ChangePIN changePIN) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
