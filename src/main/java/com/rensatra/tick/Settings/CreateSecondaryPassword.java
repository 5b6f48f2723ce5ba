/*
 * Activity screen that lists the steps for getting a pass code to create a secondary password.
 * onCreate binds a back image button, a get-pass-code button and one text view. onStart writes the
 * bullet list and attaches CreateSecondaryPasswordBackListener and
 * CreateSecondaryPasswordNextListener, so it depends on onCreate having bound the views.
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

public class CreateSecondaryPassword extends Activity {

	private ImageButton backButton;
	private Button getPassCodeButton;
	private TextView contentText;

	/**
	 * Empty body, so calling it does not finish the activity.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_secondary_password);

		// The ids looked up here are createPinBack, getPassCode and createPinContent, so
		// activity_create_secondary_password must define views with these ids.
		backButton = (ImageButton) findViewById(R.id.createPinBack);
		getPassCodeButton = (Button) findViewById(R.id.getPassCode);
		contentText = (TextView) findViewById(R.id.createPinContent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press calls the empty onBackPressed, then super.onKeyDown receives the
		// key.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			this.onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume sets this screen as the shared AppState context.
		AppState.appContext = this;
	}

	@Override
	protected void onStart() {
		super.onStart();

		backButton.setOnClickListener(new CreateSecondaryPasswordBackListener(this));
		// Every step line starts with the Html.fromHtml result for "&#8226" and ends with \n.
		// Because this runs in onStart, the text and listeners are set again whenever the screen
		// returns to view.
		contentText.setText(Html.fromHtml("&#8226") + " Use 'Get Pass Code' button below.\n" + Html.fromHtml("&#8226")
				+ " Input correct password, email address and mobile number.\n" + Html.fromHtml("&#8226")
				+ " Press the button 'Get Pass Code'.\n" + Html.fromHtml("&#8226")
				+ " 12-digit numeric Pass Code will be send via SMS or email.\n" + Html.fromHtml("&#8226")
				+ " This Pass Code will be valid for 30 minutes.\n" + Html.fromHtml("&#8226")
				+ " Within this time, go to 'Get Password' section.\n" + Html.fromHtml("&#8226")
				+ " Use this Pass Code to create your desired 8-12 alpha numeric Secondary Password.");
		getPassCodeButton.setOnClickListener(new CreateSecondaryPasswordNextListener(this));
	}
}
