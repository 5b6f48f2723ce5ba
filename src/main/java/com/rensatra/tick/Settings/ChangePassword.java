/*
 * Activity screen that takes a current, new and confirmation password, checks them against length
 * and letter-digit rules, and picks a result dialog from a server message. onCreate chooses a
 * layout from the "Tag" intent extra, binds the three NxGEditText fields and gives the submit
 * button a ChangePasswordClickListener. validateInputs reads the currentPasswordValue,
 * newPasswordValue and confirmPasswordValue fields, so they must hold the entered text before it
 * runs. showResultDialog matches the message text and, on success, stores the new password in
 * AppState and routes by AppState.lastReturnCode. Each resume makes this screen
 * AppState.appContext.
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

public class ChangePassword extends Activity{
	
	/**
	 * Layout variant read from the "Tag" extra in onCreate, defaulting to 1. Value 1 uses the
	 * layout with a back button and 2 the plain layout. Value 1 also decides the last success
	 * branch of showResultDialog.
	 */
	private int mode;
	NxGEditText currentPassword;
	NxGEditText newPassword;
	NxGEditText confirmPassword;
	private Button submitButton;
	TextView statusText;

	// UI Variables End Here

	ProgressDialog progressDialog;
	/**
	 * Built once in onCreate with an empty message and a DismissPasswordDialogListener on its Ok
	 * button, so a message has to be set before it is shown.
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
		// Trimming first means a field holding only spaces counts as empty, e.g. "   " becomes ""
		// with length 0.
		String value = field.getText().toString().trim();

		return value.length() == 0;
	}

	private static boolean isValidPassword(String password) {

		java.util.regex.Pattern pattern;
		// matches() must cover the whole string, so the ^ and $ add nothing. Either
		// letter-or-underscore runs each followed by digits (ending in a digit) or digit runs each
		// followed by letters (ending in a letter) are accepted. "abc12345" and "12ab" pass, while
		// "abcdefgh", "12345678" and "ab12cd" match neither.
		String password_regex = "^([a-zA-Z_]{1,}\\d{1,})+|(\\d{1,}[a-zA-Z_]{1,})+$";

		pattern = Pattern.compile(password_regex);
		return pattern.matcher(password).matches();
	}

	// Input Validation Logic

	// Manage Status

	public final void showResultDialog(String message) {
		// 1. Instantiate an AlertDialog.Builder with its constructor.
		AlertDialog.Builder builder, changePinBuilder, mainTabBuilder, resultBuilder;
		AlertDialog alertDialog, changePinDialog, mainTabDialog, resultDialog;

		// Four dialogs are built on every call and differ only in their Ok listener. alertDialog
		// and resultDialog use DismissPasswordDialogListener, changePinDialog uses
		// OpenForcedChangePinListener and mainTabDialog uses OpenMainTabListener. Only the one
		// chosen below is shown.
		builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// Chain together various setter methods to set the dialog
		// characteristics
		builder.setMessage("").setTitle("Message").setIcon(R.drawable.message);

		// Add the button
		builder.setPositiveButton("Ok", new DismissPasswordDialogListener(this));

		// 3. Get the AlertDialog from create().
		alertDialog = builder.create();

		changePinBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// Chain together various setter methods to set the dialog
		// characteristics
		changePinBuilder.setMessage("").setTitle("Message").setIcon(R.drawable.message);

		// Add the button
		changePinBuilder.setPositiveButton("Ok", new OpenForcedChangePinListener(this));

		// 3. Get the AlertDialog from create().
		changePinDialog = changePinBuilder.create();

		mainTabBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// Chain together various setter methods to set the dialog
		// characteristics
		mainTabBuilder.setMessage("").setTitle("Message").setIcon(R.drawable.message);

		// Add the button
		mainTabBuilder.setPositiveButton("Ok", new OpenMainTabListener(this));

		// 3. Get the AlertDialog from create().
		mainTabDialog = mainTabBuilder.create();

		resultBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		// Chain together various setter methods to set the dialog
		// characteristics
		resultBuilder.setMessage("").setTitle("Message").setIcon(R.drawable.message);

		// Add the button
		resultBuilder.setPositiveButton("Ok", new DismissPasswordDialogListener(this));

		// 3. Get the AlertDialog from create().
		resultDialog = resultBuilder.create();

		// Matching uses contains, so the message only needs to include the phrase. Checks run in
		// order with success first, and a message matching none of the three phrases gets the
		// timeout text.
		if (message.contains("Password changed successfully")) {
			// The new password is saved in AppState before a dialog is chosen, so it is kept even
			// when no dialog ends up shown.
			AppState.password = newPasswordValue;
			// Return codes 10 and 12 lead to the dialog whose Ok runs OpenForcedChangePinListener,
			// and codes 3, 4 and 11 to the one running OpenMainTabListener. For any other code a
			// dialog appears only when mode is 1, so mode 2 with, say, code 5 shows nothing.
			if (AppState.lastReturnCode == 10 || AppState.lastReturnCode == 12) {
				changePinDialog.setMessage("Password Changed Successfully!");
				changePinDialog.show();
				return;
			} else if (AppState.lastReturnCode == 3 || AppState.lastReturnCode == 4 || AppState.lastReturnCode == 11) {
				mainTabDialog.setMessage("Password Changed Successfully!");
				mainTabDialog.show();
				return;
			} else if (mode == 1) {
				resultDialog.setMessage("Password Changed Successfully!");
				resultDialog.show();
				return;
			}
		} else if (message.contains("Invalid old password")) {
			alertDialog.setMessage("Invalid Old Password!");
			alertDialog.show();
			return;
		} else if (message.contains("User not exist")) {
			alertDialog.setMessage("User not Exist!");
			alertDialog.show();
			return;
		} else {
			alertDialog.setMessage("Request time out. Please check your Internet Connection and Try again later!");
			alertDialog.show();
			return;
		}

	}

	// Manage Status

	

	// Validate Inputs

	public final boolean validateInputs() {

		// All three fields go back to the default style first, so only the field that fails this
		// time keeps the error style.
		currentPassword.applyDefaultStyle();
		newPassword.applyDefaultStyle();
		confirmPassword.applyDefaultStyle();

		// The first failing field returns false and takes focus. The current password only needs 8
		// to 12 characters, so length 7 or 13 fails; the new one must also pass isValidPassword.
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
			// Clearing the status text on success removes any earlier error message.
			statusText.setText("");
			return true;
		}
	}

	// Fetch Resources

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without the "Tag" extra, mode is 1. A value other than 1 or 2 sets no content view at
		// all.
		mode = getIntent().getIntExtra("Tag", 1);
		if (mode == 1) {
			setContentView(R.layout.activity_change_password_back_btn);
			Helpers.log("This is the Change Password Title Bar with BTN");
		} else if (mode == 2) {
			setContentView(R.layout.activity_change_password);
			Helpers.log("This is the Change Password");
		}

		// For SDK levels above 9 the thread policy is replaced with permitAll, so StrictMode does
		// not block network or disk work on the main thread.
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
		hint.setText("New Password must contain eight to twelve alpha numeric characters.");

		timeoutDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK).setMessage("").setTitle("Message")
				.setIcon(R.drawable.message).setPositiveButton("Ok", new DismissPasswordDialogListener(this)).create();
		submitButton.setOnClickListener(new ChangePasswordClickListener(this));
	}

	// Fetch Resources

	public void changePasswordBack(View button) {
		// Its single View parameter fits the form Android requires for a layout onClick handler;
		// it just closes the screen.
		finish();
	}

	// Button Events
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first Back press, with no repeats, the empty onBackPressed runs, and the key
		// still goes on to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty body, so calling it does not finish the activity the way the default Back handling
	 * would.
	 */
	@Override
	public void onBackPressed() {
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Every resume makes this activity the shared context in AppState, replacing whichever
		// screen held it before.
		AppState.appContext = this;
	}

}
