/*
 * Click handler that opens AboutActivity from SettingsActivity. The settings screen stays open
 * underneath, so going back returns to it.
 */
package com.rensatra.tick.Settings;

import android.content.Intent;
import android.view.View;

final class OpenAboutListener implements View.OnClickListener {
    private SettingsActivity activity;

    OpenAboutListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, AboutActivity.class);
        this.activity.startActivity(intent);
    }
}
