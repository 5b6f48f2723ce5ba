/*
 * Handles the fetch button in SecondaryPasswordDialog: it resets the password field to its default
 * style and starts a SetSecondaryPasswordTask for that dialog with no parameters.
 */
package com.rensatra.tick.Login;

import android.view.View;

final class FetchClickListener implements View.OnClickListener {
    private SecondaryPasswordDialog dialogFragment;

    FetchClickListener(SecondaryPasswordDialog dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public final void onClick(View view) {
        this.dialogFragment.passwordInput.applyDefaultStyle();
        (new SetSecondaryPasswordTask(this.dialogFragment)).execute(new Void[0]);
    }
}
