/*
 * Click handler for the volume plus button that forwards to onVolumePlusClick, which raises the
 * volume field by one step.
 */
package com.rensatra.tick.Order;

import android.view.View;

final class VolumePlusButtonListener implements View.OnClickListener {
    private VolumeSettingsDialog dialog;

    VolumePlusButtonListener(VolumeSettingsDialog volumeSettingsDialog) {
        this.dialog = volumeSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.onVolumePlusClick(view);
    }
}
