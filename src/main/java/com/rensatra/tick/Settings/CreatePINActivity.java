/*
 * Activity screen that explains the 4-digit PIN and the pass code steps, then hands off through
 * its buttons. onCreate binds the back image button, the get-pass-code button and two text views.
 * onStart fills the texts and attaches CloseCreatePinListener and OpenPassCodeListener, relying on
 * the lifecycle running onCreate first.
 */
package com.rensatra.tick.Settings;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;

public class CreatePINActivity extends Activity {

	private ImageButton backButton;
	private Button getPassCodeButton;
	private TextView contentText;
	private TextView instructionsText;

	/**
	 * Empty body, so calling it leaves the screen open.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_pin);

		backButton = (ImageButton) findViewById(R.id.createPinBack);
		getPassCodeButton = (Button) findViewById(R.id.getPassCode);
		contentText = (TextView) findViewById(R.id.createPinContent);
		instructionsText = (TextView) findViewById(R.id.createPinContent0);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first Back press runs the empty onBackPressed before super.onKeyDown sees the key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After each resume AppState.appContext refers to this screen.
		AppState.appContext = this;
	}

	@Override
	protected void onStart() {
		super.onStart();

		backButton.setOnClickListener(new CloseCreatePinListener(this));
		contentText
				.setText("It is a 4-digit numeric secret code used as an extra security to place orders through this App.");
		// Each step is prefixed with the text Html.fromHtml makes from "&#8226" and ends in \n, so
		// every step sits on its own line. onStart runs on each return to the screen, so texts and
		// listeners are set again each time.
		instructionsText.setText(Html.fromHtml("&#8226") + " Use 'Get Pass Code' button below.\n"
				+ Html.fromHtml("&#8226") + " Input correct password, email address and mobile number.\n"
				+ Html.fromHtml("&#8226") + " Press the button 'Get Pass Code'.\n" + Html.fromHtml("&#8226")
				+ " 12-digit numeric Pass Code will be send via SMS or email.\n" + Html.fromHtml("&#8226")
				+ " This Pass Code will be valid for 30 minutes.\n" + Html.fromHtml("&#8226")
				+ " Within this time, go to 'Get PIN' section.\n" + Html.fromHtml("&#8226")
				+ " Use this Pass Code to create your desired 4-digit numeric PIN.");
		getPassCodeButton.setOnClickListener(new OpenPassCodeListener(this));
	}
}
