/*
 * Same flow as the pass-code PIN screen, but it collects a new secondary password. The pass code,
 * new password and confirmation fields reuse the PIN layout ids, and onStart attaches
 * SecondaryPassRedirectListener and SecondaryPassSubmitListener. It also offers a static check of
 * the password's format.
 */
package com.rensatra.tick.Settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AlreadyHavePassCodeSecondaryPassword extends Activity {

	private ImageButton backButton;

	public AlreadyHavePassCodeSecondaryPassword() {
		new Helpers();
	}

	/**
	 * Trims before measuring, so whitespace-only input counts as empty.
	 */
	public static boolean isEmpty(EditText etText) {
		return etText.getText().toString().trim().length() == 0;
	}

	/**
	 * Accepts only strings made of letters, underscores and digits whose two ends fall in
	 * different classes: a letter or underscore at one end and a digit at the other. For example,
	 * pass12 and 12pass are valid, while pass12x, 1pass2, abc and 123 are not. The pattern is
	 * compiled on each call, and s must not be null.
	 */
	public static boolean isValidPassword(String s) {
		boolean valid = false;
		final Pattern PASSWORD_PATTERN = Pattern
				.compile("^([a-zA-Z_]{1,}\\d{1,})+|(\\d{1,}[a-zA-Z_]{1,})+$");
		Matcher matcher = PASSWORD_PATTERN.matcher(s);

		if (matcher.matches()) {
			valid = true;
		}
		return valid;
	}

	NxGEditText havePassCode;
	NxGEditText newPassword;
	NxGEditText confirmPassword;
	TextView comment;
	String passCodeText;
	String newPasswordText;
	String confirmPasswordText;
	String commentText; 
	ProgressDialog progressDialog;

	private Button submitButton;



	/**
	 * Left empty, so the system back key does not leave the screen.
	 */
	@Override
	public void onBackPressed() {

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_have_pass_code_secondary_password);		
		backButton = (ImageButton) findViewById(
				R.id.havePassCodeBack);
		havePassCode = (NxGEditText)findViewById(R.id.havePassCode);
		newPassword = (NxGEditText)findViewById(R.id.havePassCodeNewPIN);
		confirmPassword = (NxGEditText)findViewById(R.id.havePassCodeConPIN);
		comment = (TextView) findViewById(R.id.havePassCodeComment);
		submitButton = (Button) findViewById(R.id.btnSubmit);

		TextView version = (TextView) findViewById(R.id.Version);

		version.setText("5.0.1");
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)  {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			onBackPressed();
		}

		return super.onKeyDown(keyCode, event);
	}



	protected void onResume() {

		super.onResume();

		// Makes this screen the shared AppState context while it is in front.
		AppState.appContext = this;
	}

	protected void onStart()
	{
		super.onStart();
		// Listeners are set after the views are bound in onCreate; each call replaces the previous
		// listener.
		backButton.setOnClickListener(new SecondaryPassRedirectListener(this));
		submitButton.setOnClickListener(new SecondaryPassSubmitListener(this));


	}

}
