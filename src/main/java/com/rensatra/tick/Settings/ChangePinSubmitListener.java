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
        this.activity.currentPinText = this.activity.pwd.getText().toString().trim();
        this.activity.newPinText = this.activity.currentPin.getText().toString();
        this.activity.confirmPinText = this.activity.newPin.getText().toString().trim();
        this.activity.passwordText = this.activity.confirmPin.getText().toString().trim();
        ChangePIN changePIN = this.activity;
        ChangePIN activtyVar = this.activity;
        Pattern p = Pattern.compile("^([a-zA-Z_]{1,}\\d{1,})+|(\\d{1,}[a-zA-Z_]{1,})+$");
        activtyVar.pwd.applyDefaultStyle();
        activtyVar.currentPin.applyDefaultStyle();
        activtyVar.newPin.applyDefaultStyle();
        activtyVar.confirmPin.applyDefaultStyle();
        activtyVar.comment.setText("");
        if (ChangePIN.isEmpty(activtyVar.pwd) || !p.matcher(activtyVar.currentPinText).matches() || activtyVar.currentPinText.length() < 8 || activtyVar.currentPinText.length() > 12) {
            activtyVar.comment.setText("Please enter correct current Password!");
            activtyVar.pwd.applyErrorStyle();
            activtyVar.pwd.requestFocus();
            valid = false;
        } else if (ChangePIN.isEmpty(activtyVar.currentPin) || activtyVar.newPinText.length() < 4 || activtyVar.newPinText.length() > 4) {
            activtyVar.comment.setText("Please enter correct old PIN!");
            activtyVar.currentPin.applyErrorStyle();
            activtyVar.currentPin.requestFocus();
            valid = false;
        } else if (ChangePIN.isEmpty(activtyVar.newPin) || activtyVar.confirmPinText.length() < 4 || activtyVar.confirmPinText.length() > 4) {
            activtyVar.comment.setText("Please enter correct New PIN!");
            activtyVar.newPin.applyErrorStyle();
            activtyVar.newPin.requestFocus();
            valid = false;
        } else if (ChangePIN.isEmpty(activtyVar.confirmPin) | (activtyVar.passwordText.length() < 4 | activtyVar.passwordText.length() > 4)) {
            activtyVar.comment.setText("Please enter correct Confirm PIN!");
            activtyVar.confirmPin.applyErrorStyle();
            activtyVar.confirmPin.requestFocus();
            valid = false;
        } else {
            activtyVar.comment.setText("");
            valid = true;
        }
        changePIN.pinVerified = valid;
        if (this.activity.pinVerified) {
            new ChangePinTask(this.activity).execute(new Void[0]);
        }
    }
}
