/*
 * Click handler that opens ChangePIN from SettingsActivity and adds an integer "Tag" extra set to
 * 1. The settings screen stays open underneath.
 */
package com.rensatra.tick.Settings;

import android.content.Intent;
import android.view.View;

final class OpenChangePinListener implements View.OnClickListener {
    private SettingsActivity activity;

    OpenChangePinListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.activity, ChangePIN.class);
        intent.putExtra("Tag", 1);
        this.activity.startActivity(intent);
    }
}
