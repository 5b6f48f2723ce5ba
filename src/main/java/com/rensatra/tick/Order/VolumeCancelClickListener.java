/*
 * Negative-button handler for VolumeSettingsDialog that tells its listener the dialog closed,
 * without saving either field to preferences.
 */
package com.rensatra.tick.Order;

import android.content.DialogInterface;

final class VolumeCancelClickListener implements DialogInterface.OnClickListener {
    private VolumeSettingsDialog dialog;

    VolumeCancelClickListener(VolumeSettingsDialog volumeSettingsDialog) {
        this.dialog = volumeSettingsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        dialog.listener.onDialogClosed();
    }
}
