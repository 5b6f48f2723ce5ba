/*
 * On Ok, finishes RegisterActivity with RESULT_OK and an Intent whose "username" extra is
 * AppState.userId and whose "changepassword" extra is AppState.password, so the activity that
 * started it can read both in onActivityResult.
 */
package com.rensatra.tick.Login;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.rensatra.tick.Util.AppState;

final class RegisterOkListener implements DialogInterface.OnClickListener {
    private RegisterActivity activity;

    RegisterOkListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("username", AppState.userId);
        intent.putExtra("changepassword", AppState.password);
        this.activity.setResult(Activity.RESULT_OK, intent);
        this.activity.finish();
    }
}
