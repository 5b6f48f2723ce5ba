/*
 * Handles the Validate button of SecondaryPasswordDialog. It stores the trimmed input in the
 * fragment's password and starts a ValidateSecondaryPasswordTask only when that input is not
 * empty. Otherwise it shows a red "Please enter password!" and marks and focuses the field.
 */
package com.rensatra.tick.Login;

import android.view.View;

import com.rensatra.alfaadhi.R;

final class ValidateSubmitListener implements View.OnClickListener {
    private DialogShowListener listener;

    ValidateSubmitListener(DialogShowListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        this.listener.fragment.password = this.listener.fragment.passwordInput.getText().toString().trim();
        SecondaryPasswordDialog dialogFragment = this.listener.fragment;
        dialogFragment.passwordInput.applyDefaultStyle();
        boolean valid = true;
        // Whitespace-only input counts as empty: "   " trims to length 0, while " ab " becomes
        // "ab" in password.
        if (dialogFragment.passwordInput.getText().toString().trim().length() == 0) {
            dialogFragment.errorText.setTextColor(dialogFragment.getResources().getColor(R.color.red));
            dialogFragment.errorText.setText("Please enter password!");
            dialogFragment.passwordInput.applyErrorStyle();
            dialogFragment.passwordInput.requestFocus();
            valid = false;
        } else {
            dialogFragment.errorText.setTextColor(dialogFragment.getResources().getColor(R.color.red));
            // A valid entry clears any earlier error text.
            dialogFragment.errorText.setText("");
        }

        if (valid) {
            (new ValidateSecondaryPasswordTask(this.listener.fragment)).execute(new Void[0]);
        } else {
            this.listener.fragment.passwordInput.applyErrorStyle();
            this.listener.fragment.passwordInput.requestFocus();
        }

    }
}
