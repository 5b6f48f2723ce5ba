/*
 * Form for entering an existing pass code together with a new PIN and its confirmation, plus a
 * comment line and a submit button. onCreate binds the views, and onStart wires the back and
 * submit buttons to listeners that receive this activity. onStart runs after onCreate, so the
 * views are bound by the time the listeners are attached. The field and text members are
 * package-private, so those listeners in the same package can read and set them.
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

public class AlreadyHavePassCodeActivity extends Activity {

	private ImageButton backButton;

	public AlreadyHavePassCodeActivity() {
		new Helpers();
	}

	/**
	 * Trims before measuring, so a field holding only spaces counts as empty.
	 */
	public static boolean isEmpty(EditText etText) {
		return etText.getText().toString().trim().length() == 0;
	}

	NxGEditText havePassCode;
	NxGEditText newPin;
	NxGEditText confirmPin;
	TextView comment;
	String passCodeText;
	String newPinText;
	String confirmPinText;
	String commentText; 
	ProgressDialog progressDialog;

	private Button submitButton;



	/**
	 * Left empty, so the system back key does nothing; the back button's listener is the way to
	 * leave.
	 */
	@Override
	public void onBackPressed() {

	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_already_have_pass_code);		
		backButton = (ImageButton) findViewById(
				R.id.havePassCodeBack);
		havePassCode = (NxGEditText)findViewById(R.id.havePassCode);
		newPin = (NxGEditText)findViewById(R.id.havePassCodeNewPIN);
		confirmPin = (NxGEditText)findViewById(R.id.havePassCodeConPIN);
		comment = (TextView) findViewById(R.id.havePassCodeComment);
		submitButton = (Button) findViewById(R.id.btnSubmit);
		
		TextView version = (TextView) findViewById(R.id.Version);

		version.setText("5.0.1");
	}

	/**
	 * Routes the first back press to the empty onBackPressed before the default handling.
	 */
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
		// setOnClickListener replaces any earlier listener, so running this on every onStart does
		// not stack listeners.
		backButton.setOnClickListener(new AlreadyHavePassCodeRedirectListener(this));
		submitButton.setOnClickListener(new PassCodeSubmitListener(this));


	}

}
