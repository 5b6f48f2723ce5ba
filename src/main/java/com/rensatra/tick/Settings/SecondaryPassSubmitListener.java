/*
 * Checks the pass code, new password and confirm password of AlreadyHavePassCodeSecondaryPassword
 * on click and starts CreateSecondaryPasswordTask when all three pass. The field text is copied
 * onto the activity first, because the task reads it from there. The checks run in order and stop
 * at the first failure. The failing field gets the error style, the other two get the default
 * style, and a red message is shown.
 */
package com.rensatra.tick.Settings;

import android.view.View;

import com.rensatra.alfaadhi.R;

final class SecondaryPassSubmitListener implements View.OnClickListener {
    private AlreadyHavePassCodeSecondaryPassword activity;

    SecondaryPassSubmitListener(AlreadyHavePassCodeSecondaryPassword activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // None of the texts is trimmed, so spaces count toward the length limits of 8 to 12
            // characters.
            this.activity.passCodeText = this.activity.havePassCode.getText().toString();
            this.activity.newPasswordText = this.activity.newPassword.getText().toString();
            this.activity.confirmPasswordText = this.activity.confirmPassword.getText().toString();
            if (AlreadyHavePassCodeSecondaryPassword.isEmpty(this.activity.havePassCode)) {
                this.activity.havePassCode.applyErrorStyle();
                this.activity.newPassword.applyDefaultStyle();
                this.activity.confirmPassword.applyDefaultStyle();
                this.activity.comment.setText("Please enter passcode!");
                this.activity.comment.setTextColor(this.activity.getResources().getColor(R.color.red));
                return;
            } else if (AlreadyHavePassCodeSecondaryPassword.isEmpty(this.activity.newPassword) || !AlreadyHavePassCodeSecondaryPassword.isValidPassword(this.activity.newPasswordText) || this.activity.newPasswordText.length() < 8 || this.activity.newPasswordText.length() > 12) {
                this.activity.newPassword.applyErrorStyle();
                this.activity.havePassCode.applyDefaultStyle();
                this.activity.confirmPassword.applyDefaultStyle();
                this.activity.comment.setText("Please enter correct new password!");
                this.activity.comment.setTextColor(this.activity.getResources().getColor(R.color.red));
                return;
            } else if (AlreadyHavePassCodeSecondaryPassword.isEmpty(this.activity.confirmPassword) || !AlreadyHavePassCodeSecondaryPassword.isValidPassword(this.activity.confirmPasswordText) || this.activity.confirmPasswordText.length() < 8 || this.activity.confirmPasswordText.length() > 12 || !this.activity.confirmPasswordText.equals(this.activity.newPasswordText)) {
                this.activity.confirmPassword.applyErrorStyle();
                this.activity.havePassCode.applyDefaultStyle();
                this.activity.newPassword.applyDefaultStyle();
                this.activity.comment.setText("Please enter correct confirm password!");
                this.activity.comment.setTextColor(this.activity.getResources().getColor(R.color.red));
                return;
            } else {
                // Resetting all three styles and clearing the message removes marks left by an
                // earlier failed attempt.
                this.activity.havePassCode.applyDefaultStyle();
                this.activity.newPassword.applyDefaultStyle();
                this.activity.confirmPassword.applyDefaultStyle();
                this.activity.comment.setText("");
                // The task sends confirmPasswordText, which at this point is equal to the new
                // password.
                new CreateSecondaryPasswordTask(this.activity).execute(new Void[0]);
                return;
            }
        } catch (Exception e) {
            // Any exception here, for example from reading a field, is printed and the click has
            // no further effect.
            e.printStackTrace();
        }
    }
}
