/*
 * Click handler for the increment plus button that has VolumeSettingsDialog raise the increment
 * field by its step.
 */
package com.rensatra.tick.Order;

import android.view.View;

final class IncrementPlusButtonListener implements View.OnClickListener {
    private VolumeSettingsDialog dialog;

    IncrementPlusButtonListener(VolumeSettingsDialog volumeSettingsDialog) {
        this.dialog = volumeSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.increaseIncrement();
    }
}
