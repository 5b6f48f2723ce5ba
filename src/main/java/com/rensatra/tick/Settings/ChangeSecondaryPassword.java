/*
 * Activity screen for changing a secondary password, with one fixed layout and the same length and
 * letter-digit rules as the primary change screen. onCreate binds the three NxGEditText fields,
 * builds an empty timeout dialog and hands the submit button to
 * ChangeSecondaryPasswordClickListener. validateInputs checks the currentPasswordValue,
 * newPasswordValue and confirmPasswordValue fields in order, so they must be filled before it is
 * called. Each resume sets this screen as AppState.appContext.
 */
package com.rensatra.tick.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.util.regex.Pattern;

public class ChangeSecondaryPassword extends Activity {

	// UI Variables Start Here
	NxGEditText currentPassword;
	NxGEditText newPassword;
	NxGEditText confirmPassword;
	private Button submitButton;
	TextView statusText;

	// UI Variables End Here

	ProgressDialog progressDialog;
	/**
	 * Created in onCreate with an empty message; its Ok button runs
	 * DismissSecondaryPasswordDialogListener.
	 */
	AlertDialog timeoutDialog;

	// Variables
	String currentPasswordValue;
	String newPasswordValue;
	String confirmPasswordValue;
	String response;
	boolean inputsValid;

	// Variables

	// Input Validation Logic

	private static boolean isFieldEmpty(EditText field) {
		// A value of only spaces trims to "" and counts as empty.
		String value = field.getText().toString().trim();

		return value.length() == 0;
	}

	private static boolean isValidPassword(String password) {

		java.util.regex.Pattern pattern;
		// At least one letter or underscore and one digit are needed, either as letter-then-digit
		// runs ending in a digit or as digit-then-letter runs ending in a letter. "pass1234"
		// passes and "passwords" fails.
		String password_regex = "^([a-zA-Z_]{1,}\\d{1,})+|(\\d{1,}[a-zA-Z_]{1,})+$";
		pattern = Pattern.compile(password_regex);
		return pattern.matcher(password).matches();
	}

	// Input Validation Logic

	// Validate Inputs

	public final boolean validateInputs() {

		// Styles are reset first so an error mark from an earlier attempt does not linger on a
		// field that is now valid.
		currentPassword.applyDefaultStyle();
		newPassword.applyDefaultStyle();
		confirmPassword.applyDefaultStyle();

		// Fields are checked current, new, then confirm, and the first failure returns false with
		// focus on it. Each needs 8 to 12 characters, so "abc1234" with 7 fails.
		if (isFieldEmpty(currentPassword) || !(currentPasswordValue.length() >= 8)
				|| currentPasswordValue.length() > 12) {
			statusText.setText("Please enter correct current password!");
			currentPassword.applyErrorStyle();
			currentPassword.requestFocus();
			return false;
		} else if (isFieldEmpty(newPassword)
				|| !isValidPassword(newPasswordValue) || !(newPasswordValue.length() >= 8)
				|| newPasswordValue.length() > 12) {
			statusText.setText("Please enter correct new password!");
			newPassword.applyErrorStyle();
			newPassword.requestFocus();
			return false;
		} else if (isFieldEmpty(confirmPassword)
				|| !isValidPassword(confirmPasswordValue) || !(confirmPasswordValue.length() >= 8)
				|| confirmPasswordValue.length() > 12 || !(confirmPasswordValue.equals(newPasswordValue))) {
			statusText.setText("Please enter correct confirm password!");
			confirmPassword.applyErrorStyle();
			confirmPassword.requestFocus();
			return false;
		} else {
			statusText.setText("");
			return true;
		}
	}

	// Fetch Resources

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_secondary_password_back_btn);
		Helpers.log("This is the Change Secondary Password Title Bar with BTN");

		// permitAll on SDK levels above 9 stops StrictMode from blocking network or disk work on
		// the main thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		currentPassword = (NxGEditText) findViewById(R.id.currentpwd);
		newPassword = (NxGEditText) findViewById(R.id.newpwd);
		confirmPassword = (NxGEditText) findViewById(R.id.cnewped);
		submitButton = (Button) findViewById(R.id.btnOk);
		statusText = (TextView) findViewById(R.id.display);
		TextView hint = (TextView) findViewById(R.id.hint);
		TextView version   = (TextView) findViewById(R.id.Version);
		
		version.setText("5.0.1");
		hint.setText("New Password must contain 8 - 12 alpha numeric characters.");

		timeoutDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setMessage("").setTitle("Message")
				.setIcon(R.drawable.message).setPositiveButton("Ok", new DismissSecondaryPasswordDialogListener(this)).create();
		submitButton.setOnClickListener(new ChangeSecondaryPasswordClickListener(this));
	}

	// Fetch Resources

	public void changePasswordBack(View button) {
		finish();
	}

	// Button Events

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press reaches only the empty onBackPressed, then the event passes to
		// super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty body, so calling it does not close the screen.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The shared AppState context points at this screen after each resume.
		AppState.appContext = this;
	}
}
