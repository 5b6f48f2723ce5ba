/*
 * Activity screen that gathers password, email and mobile number, checks them one at a time and
 * starts PassCodeRequestTask once all pass. onCreate prefills the username from AppState.userId
 * and attaches GetPassCodeOrderListener to the back image button and GetPassCodeHavePassListener
 * to the already-have button. onGetPassCodeClick copies the field texts into passwordValue,
 * emailValue and mobileNumberValue before validating, then runs the task with this activity.
 */
package com.rensatra.tick.Settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.util.regex.Pattern;

public class GetPassCodeActivity extends Activity {

	// UI Variables Start Here
	private Button alreadyHaveButton;
	private ImageButton backButton;
	private NxGEditText usernameField;
	private NxGEditText passwordField;
	private NxGEditText emailField;
	private NxGEditText mobileNumberField;
	private TextView displayText;

	// UI Variables End Here

	// Variables
	String passwordValue;
	String emailValue;
	String mobileNumberValue;

	ProgressDialog progressDialog;

	String response;
	/**
	 * Starts as an empty string, and nothing in this class changes it.
	 */
	String requestType = "";

	// Variables

	public GetPassCodeActivity() {
		new Helpers();
	}

	// Input Validation Logic

	private static boolean isFieldEmpty(EditText field) {
		String value = field.getText().toString().trim();
		return value.length() == 0;
	}

	// Input Validation Logic

	// Fetch Resources

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_pass_code);
		findViewById(R.id.btnSubmit);
		alreadyHaveButton = (Button) findViewById(R.id.btnAlreadyHave);
		backButton = (ImageButton) findViewById(R.id.getPassCodeBack);

		// Pass Code Request Parameter fields
		usernameField = (NxGEditText) findViewById(R.id.getPassUsername);
		passwordField = (NxGEditText) findViewById(R.id.getPassPassword);
		emailField = (NxGEditText) findViewById(R.id.getPassEmail);
		mobileNumberField = (NxGEditText) findViewById(R.id.getPassMobileNumber);

		// Display text
		displayText = (TextView) findViewById(R.id.getPassDisplay);

		final TextView version = (TextView) findViewById(R.id.Version);
		version.setText("5.0.1");
		
		// The username field is prefilled from AppState.userId rather than typed by the user.
		usernameField.setText(AppState.userId);
		backButton.setOnClickListener(new GetPassCodeOrderListener(this));
		alreadyHaveButton.setOnClickListener(new GetPassCodeHavePassListener(this));
	}

	// Fetch Resources

	// Input Validation Logic

	public void onGetPassCodeClick(View button) {
		// Any exception while reading or validating is caught and only printed, so the screen
		// stays as it was with no message.
		try {
			passwordValue = passwordField.getText().toString();
			emailValue = emailField.getText().toString();
			mobileNumberValue = mobileNumberField.getText().toString();

			// Order is password, email, mobile number. The password is only checked for being
			// non-blank. The first failure marks that field, resets the other two, shows a red
			// message and returns.
			if (isFieldEmpty(passwordField)) {
				passwordField.applyErrorStyle();
				emailField.applyDefaultStyle();
				mobileNumberField.applyDefaultStyle();
				displayText.setText("Please enter valid Password!");
				displayText.setTextColor(getResources().getColor(R.color.red));
				return;
			} else if (isFieldEmpty(emailField)
					|| !(Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE)
							.matcher(emailValue.trim()).matches())) {
				emailField.applyErrorStyle();
				passwordField.applyDefaultStyle();
				mobileNumberField.applyDefaultStyle();
				displayText.setText("Please enter valid Email!");
				displayText.setTextColor(getResources().getColor(R.color.red));
				return;
			} else if (isFieldEmpty(mobileNumberField)
					|| !(mobileNumberValue.length() >= 8)) {
				mobileNumberField.applyErrorStyle();
				passwordField.applyDefaultStyle();
				emailField.applyDefaultStyle();
				displayText.setText("Please enter valid Mobile Number!");
				displayText.setTextColor(getResources().getColor(R.color.red));
				return;
			} else {
				// On success all fields return to the default style and the message is cleared
				// before the request task starts.
				passwordField.applyDefaultStyle();
				emailField.applyDefaultStyle();
				mobileNumberField.applyDefaultStyle();

				displayText.setText("");

				new PassCodeRequestTask(this).execute();
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// Input Validation Logic

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press runs the empty onBackPressed, and the key then goes on to
		// super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Empty body, so calling it does not leave the screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This activity becomes AppState.appContext on each resume.
		AppState.appContext = this;
	}

}
