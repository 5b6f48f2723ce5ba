/*
 * Dialog button handler that marks the session expired, resets the relogin attempt count to zero
 * and allows the prompt again, all before asking the SessionManager to log in again.
 */
package com.rensatra.tick.Util;

import android.content.DialogInterface;

final class ResetDialogListener implements DialogInterface.OnClickListener {
    private SessionManager owner;

    ResetDialogListener(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        AppState.canShowRelogin = true;
        AppState.isSessionExpired = true;
        AppState.reloginAttempts = 0;
        dialog.dismiss();
        owner.relogin();
    }
}
