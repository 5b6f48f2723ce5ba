/*
 * On click, copies the ChangePassword screen's three password fields into its value fields and
 * asks the screen to validate them. A ChangePasswordTask is started only if validation passes, and
 * that task reads the copied values.
 */
package com.rensatra.tick.Settings;

import android.view.View;

final class ChangePasswordClickListener implements View.OnClickListener {
  private ChangePassword passwordActivity;

  ChangePasswordClickListener(final ChangePassword cs) {
    passwordActivity = cs;
  }

  @Override
  public final void onClick(final View v) {
    // Only the new and confirm values are trimmed, so spaces around the current password are sent
    // as typed.
    passwordActivity.currentPasswordValue = passwordActivity.currentPassword.getText().toString();
    passwordActivity.newPasswordValue = passwordActivity.newPassword.getText().toString().trim();
    passwordActivity.confirmPasswordValue = passwordActivity.confirmPassword.getText().toString().trim();
    passwordActivity.inputsValid = passwordActivity.validateInputs();
    if (passwordActivity.inputsValid) {
      new ChangePasswordTask(passwordActivity).execute();
    }
  }
}
