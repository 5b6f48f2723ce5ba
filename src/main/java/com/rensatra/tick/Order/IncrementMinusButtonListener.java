/*
 * Click handler for the increment minus button that has VolumeSettingsDialog lower the increment
 * field, which it does only while the value is above zero.
 */
package com.rensatra.tick.Order;

import android.view.View;

final class IncrementMinusButtonListener implements View.OnClickListener {
    private VolumeSettingsDialog dialog;

    IncrementMinusButtonListener(VolumeSettingsDialog volumeSettingsDialog) {
        this.dialog = volumeSettingsDialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.decreaseIncrement();
    }
}
