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
            this.activity.passCodeText = this.activity.havePassCode.getText().toString();
            this.activity.newPinText = this.activity.newPin.getText().toString();
            this.activity.confirmPinText = this.activity.confirmPin.getText().toString();
            if (AlreadyHavePassCodeSecondaryPassword.isEmpty(this.activity.havePassCode)) {
                this.activity.havePassCode.applyErrorStyle();
                this.activity.newPin.applyDefaultStyle();
                this.activity.confirmPin.applyDefaultStyle();
                this.activity.comment.setText("Please enter passcode!");
                this.activity.comment.setTextColor(this.activity.getResources().getColor(R.color.red));
                return;
            } else if (AlreadyHavePassCodeSecondaryPassword.isEmpty(this.activity.newPin) || !AlreadyHavePassCodeSecondaryPassword.isValidPassword(this.activity.newPinText) || this.activity.newPinText.length() < 8 || this.activity.newPinText.length() > 12) {
                this.activity.newPin.applyErrorStyle();
                this.activity.havePassCode.applyDefaultStyle();
                this.activity.confirmPin.applyDefaultStyle();
                this.activity.comment.setText("Please enter correct new password!");
                this.activity.comment.setTextColor(this.activity.getResources().getColor(R.color.red));
                return;
            } else if (AlreadyHavePassCodeSecondaryPassword.isEmpty(this.activity.confirmPin) || !AlreadyHavePassCodeSecondaryPassword.isValidPassword(this.activity.confirmPinText) || this.activity.confirmPinText.length() < 8 || this.activity.confirmPinText.length() > 12 || !this.activity.confirmPinText.equals(this.activity.newPinText)) {
                this.activity.confirmPin.applyErrorStyle();
                this.activity.havePassCode.applyDefaultStyle();
                this.activity.newPin.applyDefaultStyle();
                this.activity.comment.setText("Please enter correct confirm password!");
                this.activity.comment.setTextColor(this.activity.getResources().getColor(R.color.red));
                return;
            } else {
                this.activity.havePassCode.applyDefaultStyle();
                this.activity.newPin.applyDefaultStyle();
                this.activity.confirmPin.applyDefaultStyle();
                this.activity.comment.setText("");
                new CreateSecondaryPasswordTask(this.activity).execute(new Void[0]);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
