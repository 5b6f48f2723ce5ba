/*
 * PIN change screen with current password, current PIN, new PIN and confirmation fields, a hint, a
 * version label and an OK button wired to ChangePinSubmitListener. Three alert dialogs are built
 * once in onCreate and kept in fields. The error and info dialogs close through
 * DismissChangePinDialogListener, while the success dialog uses ChangePinFinishListener. The
 * fields are package-private, so same-package listeners that receive this activity can reach them.
 */
package com.rensatra.tick.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.AppState;

public class ChangePIN extends Activity  {

	private Button okButton;

	/**
	 * Trims before measuring, so a field holding only spaces counts as empty.
	 */
	public static boolean isEmpty(NxGEditText etText) {
		return etText.getText().toString().trim().length() == 0;
	}

	NxGEditText pwd;
	NxGEditText currentPin;
	NxGEditText newPin;
	NxGEditText confirmPin;
	TextView comment;
	ProgressDialog progressDialog;

	AlertDialog pinErrorDialog, pinSuccessDialog, pinInfoDialog;
	String passwordText;
	String currentPinText;
	String newPinText;
	String confirmPinText;
	String commentText;
	boolean pinVerified;

	int tag;


	/**
	 * Has the public void method(View) form that a layout's onClick attribute needs. Calling
	 * finish closes the screen directly, because the system back key is ignored.
	 */
	public void changePinBack(View view) {
		finish();
	}

	/**
	 * Left empty, so the system back key does not close the screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Tag extra picks the layout: a missing extra or 1 gives the layout with a back
		// button, and 2 gives the plain one. Any other value selects neither.
		tag = getIntent().getIntExtra("Tag", 1);

		if (tag == 1) {
			setContentView(R.layout.activity_change_pin_back_btn);
		}
		else if (tag == 2)

		{
			setContentView(R.layout.activity_change_pin);
		}


		// Above API level 9, the thread policy becomes permitAll, so StrictMode reports no disk or
		// network work done on this main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		pwd = (NxGEditText)findViewById(R.id.pwd);
		currentPin = (NxGEditText)findViewById(R.id.currentpin);
		newPin = (NxGEditText)findViewById(R.id.newpin);
		confirmPin = (NxGEditText)findViewById(R.id.cnewpin);
		okButton = (Button)findViewById(R.id.btnOkpin);
		comment = (TextView) findViewById(R.id.comment);

		TextView hintpin = (TextView) findViewById(R.id.hintpin);

		hintpin.setText("PIN must be four digits long.");

		TextView version = (TextView)findViewById(R.id.Version);

		version.setText("5.0.1");

		// Each dialog starts with an empty message and the device's dark theme, and is created
		// once here for reuse.
		AlertDialog.Builder pinErrorBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		pinErrorBuilder.setMessage("")
		.setTitle("Message")				
		.setIcon(R.drawable.message);

		pinErrorBuilder.setPositiveButton("Ok", new DismissChangePinDialogListener(this));

		pinErrorDialog = pinErrorBuilder.create();


		AlertDialog.Builder pinSuccessBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		pinSuccessBuilder.setMessage("")
		.setTitle("Message")				
		.setIcon(R.drawable.message);

		// Only the success dialog uses the finishing listener; the other two share the dismissing
		// one.
		pinSuccessBuilder.setPositiveButton("Ok", new ChangePinFinishListener(this));

		pinSuccessDialog = pinSuccessBuilder.create();

		AlertDialog.Builder pinInfoBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);

		pinInfoBuilder.setMessage("")
		.setTitle("Message")				
		.setIcon(R.drawable.message);

		pinInfoBuilder.setPositiveButton("Ok", new DismissChangePinDialogListener(this));

		pinInfoDialog = pinInfoBuilder.create();


		okButton.setOnClickListener(new ChangePinSubmitListener(this));


	}

	/**
	 * Routes the first back press to the empty onBackPressed before the default handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
			onBackPressed();

		return super.onKeyDown(keyCode, event);
	}



	protected void onResume() {

		super.onResume();

		// Makes this screen the shared AppState context while it is in front.
		AppState.appContext = this;

	}


}
