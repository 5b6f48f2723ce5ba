/*
 * Click handler that opens SetPreferredAccountActivity from SettingsActivity with no extras. The
 * settings screen stays open underneath, so going back returns to it.
 */
package com.rensatra.tick.Settings;

import android.content.Intent;
import android.view.View;

final class OpenSetPreferredAccountListener implements View.OnClickListener {
    private SettingsActivity activity;

    OpenSetPreferredAccountListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, SetPreferredAccountActivity.class);
        this.activity.startActivity(intent);
    }
}
