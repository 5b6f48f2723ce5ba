/*
 * On click, starts GetPassCodeActivity with the extra "id" set to "CreatePIN" and then finishes
 * CreatePINActivity, so back does not return to it.
 */
package com.rensatra.tick.Settings;

import android.content.Intent;
import android.view.View;

final class OpenPassCodeListener implements View.OnClickListener {
    private CreatePINActivity activity;

    OpenPassCodeListener(final CreatePINActivity cp) {
        activity = cp;
    }

    @Override
    public final void onClick(final View v) {
        final Intent intent = new Intent(activity, GetPassCodeActivity.class);
        intent.putExtra("id", "CreatePIN");
        activity.startActivity(intent);
        activity.finish();
    }
}
