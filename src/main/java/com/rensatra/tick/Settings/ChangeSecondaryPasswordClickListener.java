/*
 * On click, copies the ChangeSecondaryPassword screen's three fields into its value fields and
 * runs its validateInputs. A ChangeSecondaryPasswordTask is started only when validation passes.
 */
package com.rensatra.tick.Settings;

import android.view.View;

final class ChangeSecondaryPasswordClickListener implements View.OnClickListener {

	private ChangeSecondaryPassword secondaryPasswordActivity;

	ChangeSecondaryPasswordClickListener(ChangeSecondaryPassword csp) {
		secondaryPasswordActivity = csp;
	}

	@Override
	public final void onClick(final View v) {
		// Only the new and confirm values are trimmed; the current password is read exactly as
		// typed.
		secondaryPasswordActivity.currentPasswordValue = secondaryPasswordActivity.currentPassword.getText().toString();
		secondaryPasswordActivity.newPasswordValue = secondaryPasswordActivity.newPassword.getText().toString().trim();
		secondaryPasswordActivity.confirmPasswordValue = secondaryPasswordActivity.confirmPassword.getText().toString()
				.trim();
		secondaryPasswordActivity.inputsValid = secondaryPasswordActivity.validateInputs();
		if (secondaryPasswordActivity.inputsValid) {
			new ChangeSecondaryPasswordTask(secondaryPasswordActivity).execute();
		}
	}
}
