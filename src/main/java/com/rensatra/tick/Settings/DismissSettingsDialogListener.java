/*
 * Dialog button handler that only dismisses its own dialog. It ignores the SettingsActivity passed
 * to its constructor.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class DismissSettingsDialogListener implements DialogInterface.OnClickListener {
    DismissSettingsDialogListener(SettingsActivity settingsActivity) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
