package com.rensatra.tick.Order;

import android.content.DialogInterface;
import android.content.SharedPreferences;

final class VolumeOkClickListener implements DialogInterface.OnClickListener {
    private VolumeSettingsDialog dialog;

    VolumeOkClickListener(VolumeSettingsDialog volumeSettingsDialog) {
        this.dialog = volumeSettingsDialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        // The listener is notified before the values are written.
        dialog.listener.onDialogOpened(dialog);
        SharedPreferences.Editor editor = dialog.preferences.edit();
        // Commas are stripped first, so "1,000" saves as 1000. Any other non-digit text, or an
        // empty field, throws before commit, so neither value is saved.
        try {
            editor.putLong("DEFAULT_VOLUME", Long.parseLong(dialog.volumeInput.getText().toString().replaceAll("\\,", "")));
            editor.putLong("DEFAULT_VOLUME_INCREMENT", Long.parseLong(dialog.volumeIncrementInput.getText().toString().replaceAll("\\,", "")));
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
