/*
 * Click handler for the volume minus button that forwards to onVolumeMinusClick, which lowers the
 * volume field only while it is above zero.
 */
package com.rensatra.tick.Order;

import android.view.View;

final class VolumeMinusButtonListener implements View.OnClickListener {
    private VolumeSettingsDialog dialog;

    VolumeMinusButtonListener(VolumeSettingsDialog volumeSettingsDialog) {
        this.dialog = volumeSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.onVolumeMinusClick(view);
    }
}
