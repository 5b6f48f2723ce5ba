/*
 * Checks the pass code, new PIN and confirm PIN of AlreadyHavePassCodeActivity on click and starts
 * CreatePinTask when all three pass. The field text is stored on the activity first, because the
 * task reads it from there. The checks run in order and stop at the first failure. The failing
 * field gets the error style, the other two get the default style, and a red message explains the
 * problem.
 */
package com.rensatra.tick.Settings;

import android.view.View;

import com.rensatra.alfaadhi.R;

final class PassCodeSubmitListener implements View.OnClickListener {
    private AlreadyHavePassCodeActivity activity;

    PassCodeSubmitListener(AlreadyHavePassCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            // None of the texts is trimmed, so spaces count toward the required length of four
            // characters.
            this.activity.passCodeText = this.activity.havePassCode.getText().toString();
            this.activity.newPinText = this.activity.newPin.getText().toString();
            this.activity.confirmPinText = this.activity.confirmPin.getText().toString();
            if (AlreadyHavePassCodeActivity.isEmpty(this.activity.havePassCode)) {
                this.activity.havePassCode.applyErrorStyle();
                this.activity.newPin.applyDefaultStyle();
                this.activity.confirmPin.applyDefaultStyle();
                this.activity.comment.setText("Please enter passcode!");
                this.activity.comment.setTextColor(this.activity.getResources().getColor(R.color.red));
                return;
            } else if (AlreadyHavePassCodeActivity.isEmpty(this.activity.newPin) || this.activity.newPinText.length() > 4 || this.activity.newPinText.length() < 4) {
                this.activity.newPin.applyErrorStyle();
                this.activity.havePassCode.applyDefaultStyle();
                this.activity.confirmPin.applyDefaultStyle();
                this.activity.comment.setText("Please enter new PIN!");
                this.activity.comment.setTextColor(this.activity.getResources().getColor(R.color.red));
                return;
            } else if (!AlreadyHavePassCodeActivity.isEmpty(this.activity.confirmPin) && this.activity.confirmPinText.length() >= 4 && this.activity.confirmPinText.length() <= 4 && this.activity.confirmPinText.equals(this.activity.newPinText)) {
                this.activity.havePassCode.applyDefaultStyle();
                this.activity.newPin.applyDefaultStyle();
                this.activity.confirmPin.applyDefaultStyle();
                // Resetting the styles and clearing the message removes any marks left by an
                // earlier failed attempt before the request starts.
                this.activity.comment.setText("");
                new CreatePinTask(this.activity).execute(new Void[0]);
                return;
            } else {
                this.activity.confirmPin.applyErrorStyle();
                this.activity.havePassCode.applyDefaultStyle();
                this.activity.newPin.applyDefaultStyle();
                this.activity.comment.setText("Please enter confirm PIN!");
                this.activity.comment.setTextColor(this.activity.getResources().getColor(R.color.red));
                return;
            }
        } catch (Exception e) {
            // Any exception here, for example from reading a field, is printed and the click has
            // no further effect.
            e.printStackTrace();
        }
    }
}
