/*
 * Dialog button handler that dismisses the dialog and allows the relogin prompt again. If the user
 * is not logged in, it opens LoginActivity in a new task and finishes the owner's context, which
 * must be an Activity for the cast to work.
 */
package com.rensatra.tick.Util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.rensatra.tick.Login.LoginActivity;

final class LoginRedirectListener implements DialogInterface.OnClickListener {
    private SessionManager owner;

    LoginRedirectListener(SessionManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        AppState.canShowRelogin = true;
        dialog.dismiss();

        if (!AppState.isLoggedIn) {
            Intent intent = new Intent(this.owner.context, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.owner.context.startActivity(intent);
            ((Activity)this.owner.context).finish();
        }
    }
}
