/*
 * Checks the ChangePIN form on click and starts ChangePinTask only when every field passes. The
 * text of all four fields is first copied into the activity's fields, because the task reads it
 * from there. Every field is then reset to the default style and the message is cleared. The first
 * check that fails marks only its own field, sets a message and moves focus to that field. The
 * result is stored in pinVerified.
 */
package com.rensatra.tick.Settings;

import android.view.View;

import java.util.regex.Pattern;

final class ChangePinSubmitListener implements View.OnClickListener {
    private ChangePIN activity;

    ChangePinSubmitListener(ChangePIN activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean valid;
        this.activity.passwordText = this.activity.pwd.getText().toString().trim();
        // Unlike the other three texts, the current PIN is not trimmed, so spaces around it count
        // toward its required length of four.
        this.activity.currentPinText = this.activity.currentPin.getText().toString();
        this.activity.newPinText = this.activity.newPin.getText().toString().trim();
        this.activity.confirmPinText = this.activity.confirmPin.getText().toString().trim();
        // matches() needs the whole password to fit one alternative: runs of letters or
        // underscores each followed by digits, or runs of digits each followed by letters. For
        // example, "abcd1234" passes, while "abcdefgh" fails because it has no digit.
        Pattern p = Pattern.compile("^([a-zA-Z_]{1,}\\d{1,})+|(\\d{1,}[a-zA-Z_]{1,})+$");
        this.activity.pwd.applyDefaultStyle();
        this.activity.currentPin.applyDefaultStyle();
        this.activity.newPin.applyDefaultStyle();
        this.activity.confirmPin.applyDefaultStyle();
        this.activity.comment.setText("");
        // The trimmed password must also be 8 to 12 characters long; "ab12" fits the pattern but
        // fails as too short.
        if (ChangePIN.isEmpty(this.activity.pwd) || !p.matcher(this.activity.passwordText).matches() || this.activity.passwordText.length() < 8 || this.activity.passwordText.length() > 12) {
            this.activity.comment.setText("Please enter correct current Password!");
            this.activity.pwd.applyErrorStyle();
            this.activity.pwd.requestFocus();
            valid = false;
        } else if (ChangePIN.isEmpty(this.activity.currentPin) || this.activity.currentPinText.length() < 4 || this.activity.currentPinText.length() > 4) {
            this.activity.comment.setText("Please enter correct old PIN!");
            this.activity.currentPin.applyErrorStyle();
            this.activity.currentPin.requestFocus();
            valid = false;
        } else if (ChangePIN.isEmpty(this.activity.newPin) || this.activity.newPinText.length() < 4 || this.activity.newPinText.length() > 4) {
            this.activity.comment.setText("Please enter correct New PIN!");
            this.activity.newPin.applyErrorStyle();
            this.activity.newPin.requestFocus();
            valid = false;
        } else if (ChangePIN.isEmpty(this.activity.confirmPin) | (this.activity.confirmPinText.length() < 4 | this.activity.confirmPinText.length() > 4)) {
            this.activity.comment.setText("Please enter correct Confirm PIN!");
            this.activity.confirmPin.applyErrorStyle();
            this.activity.confirmPin.requestFocus();
            valid = false;
        } else {
            this.activity.comment.setText("");
            valid = true;
        }
        this.activity.pinVerified = valid;
        if (this.activity.pinVerified) {
            new ChangePinTask(this.activity).execute(new Void[0]);
        }
    }
}
