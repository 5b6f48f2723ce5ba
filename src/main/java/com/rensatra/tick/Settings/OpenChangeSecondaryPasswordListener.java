/*
 * Click handler that opens ChangeSecondaryPassword from SettingsActivity with no extras. The
 * settings screen stays open underneath, so going back returns to it.
 */
package com.rensatra.tick.Settings;

import android.content.Intent;
import android.view.View;

final class OpenChangeSecondaryPasswordListener implements View.OnClickListener {
    private SettingsActivity activity;

    OpenChangeSecondaryPasswordListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, ChangeSecondaryPassword.class);
        this.activity.startActivity(intent);
    }
}
