/*
 * Click handler that finishes the SettingsActivity it was built with, closing that settings
 * screen.
 */
package com.rensatra.tick.Settings;

import android.view.View;

final class FinishSettingsListener implements View.OnClickListener {
    private SettingsActivity activity;

    FinishSettingsListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
