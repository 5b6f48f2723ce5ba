/*
 * Dialog button handler that closes its dialog, opens MainTabActivity and then finishes the
 * ChangePIN screen it was built with.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;
import android.content.Intent;

import com.rensatra.tick.Component.MainTabActivity;

final class ChangePinFinishListener implements DialogInterface.OnClickListener {
    private ChangePIN activity;

    ChangePinFinishListener(ChangePIN activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(this.activity, MainTabActivity.class);
        this.activity.startActivity(intent);
        // Finishing after startActivity keeps ChangePIN off the back stack, so going back from the
        // main tabs does not return to the form.
        this.activity.finish();
    }
}
