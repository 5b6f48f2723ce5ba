/*
 * Settings menu screen that links to the password, PIN, preferred account and About screens, with
 * one listener for each button. onCreate inflates the layout, prepares a centered warning toast
 * and a reusable Ok alert dialog, hides the two secondary password buttons, and attaches the
 * listeners. The activity also implements LogoutListener and StatusCallback. onLogout shows the
 * session-expired toast, starts LoginActivity and finishes this screen. onResult turns re-login
 * result strings into user messages in the shared dialog. onResume registers the activity as
 * AppState.appContext.
 */
package com.rensatra.tick.Settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.LogoutListener;
import com.rensatra.tick.Util.StatusCallback;

public class SettingsActivity extends Activity implements LogoutListener, StatusCallback
{
	private ImageButton backButton;
	private Button changePasswordButton, btnSecPass, btnCrePass, changePinButton, createPinButton, preferredAccButton, aboutButton;
	/**
	 * Created once in onCreate and reused by onResult, which changes only its message before
	 * showing it.
	 */
	private AlertDialog alertDialog;
	private TextView toastText;
	private Toast toast;

	@Override
	public final void onLogout() {
		Helpers.log("Logs Activity Logout");

		// Replaces the text set in onCreate before the toast is shown.
		toastText.setText("Your Session has been expired.");
		toast.show();

		// Finishing after starting LoginActivity removes this screen from the back stack, so
		// pressing back on the login screen does not return here.
		startActivity(new Intent(this, LoginActivity.class));
		finish();
	}

	@Override
	public final void onResult(String result) {
		Helpers.log("Re-Login Result: " + result);
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		// Exact names are checked before the general contains("Exception") case, so "IOException"
		// gets its own message. Any other text containing Exception, such as
		// "SocketTimeoutException", falls to the generic message. Results that match nothing are
		// shown as they are.
		if (result.equalsIgnoreCase("NoInterNet")) {
			alertDialog.setMessage("You are not connected to Internet. Please try again later !");
			alertDialog.show();
		} else if (result.equalsIgnoreCase("ClientProtocolException")) {
			alertDialog.setMessage("Some error occurred. Please try again later !");
			alertDialog.show();
		} else if (result.equalsIgnoreCase("IOException")) {
			alertDialog.setMessage("Server is not responding. Please try again later !");
			alertDialog.show();
		} else if (result.contains("Exception")) {
			alertDialog.setMessage("Some exception occurred. Please try again later !");
			alertDialog.show();
		} else if (result.equalsIgnoreCase("ENDUP")) {
			alertDialog.setMessage("You are disconnected from server. Please re-login the App !");
			alertDialog.show();
		} else if (result.equalsIgnoreCase("success")) {
			alertDialog.setMessage("Your session has been established successfully !");
			alertDialog.show();
		} else if (result.equalsIgnoreCase("result is empty")) {
			alertDialog.setMessage("No result from server, Please try again later !");
			alertDialog.show();
		} else if (result.equalsIgnoreCase("already logged in")) {
			alertDialog.setMessage("Your connection is already established !");
			alertDialog.show();
		} else {
			alertDialog.setMessage(result);
			alertDialog.show();
		}
	}

	/**
	 * Left empty, so the hardware back key does nothing here and the screen's buttons are the only
	 * way to leave it.
	 */
	@Override
	public void onBackPressed() {
		// Back navigation is disabled on this screen
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);

		LayoutInflater inflater = getLayoutInflater();
		// The toast layout is inflated into R.id.toast_layout_root, looked up in the settings
		// layout. toastText is kept so that onLogout can change the message.
		View layout = inflater.inflate(R.layout.toast_warning, (ViewGroup)findViewById(R.id.toast_layout_root));
		toastText = (TextView)layout.findViewById(R.id.toastText);
		toastText.setText("Your Session has been expired!");
		
		toast = new Toast(this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(layout);

		changePasswordButton = (Button)findViewById(R.id.btnPass);
		btnSecPass = (Button)findViewById(R.id.btnSecPass);
		btnCrePass = (Button)findViewById(R.id.btnCreateSecPass);
		changePinButton = (Button)findViewById(R.id.btnPIN);
		createPinButton = (Button)findViewById(R.id.btnCreatePIN);
		preferredAccButton = (Button)findViewById(R.id.btnSetAcc);
		aboutButton = (Button)findViewById(R.id.btnAbtApp);
		backButton = (ImageButton)findViewById(R.id.settingback);

		TextView versionNumber = (TextView)findViewById(R.id.Version);
		versionNumber.setText("5.0.1");

		// Both secondary password buttons are hidden, while their listeners are still attached
		// below.
		btnSecPass.setVisibility(View.GONE);
		btnCrePass.setVisibility(View.GONE);

		changePasswordButton.setOnClickListener(new OpenChangePasswordListener(this));
		btnSecPass.setOnClickListener(new OpenChangeSecondaryPasswordListener(this));
		btnCrePass.setOnClickListener(new OpenCreateSecondaryPasswordListener(this));
		changePinButton.setOnClickListener(new OpenChangePinListener(this));
		createPinButton.setOnClickListener(new OpenCreatePinListener(this));
		preferredAccButton.setOnClickListener(new OpenSetPreferredAccountListener(this));
		aboutButton.setOnClickListener(new OpenAboutListener(this));
		backButton.setOnClickListener(new FinishSettingsListener(this));

		// The screen has a single Ok dialog, and onResult sets its message later.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		alertDialogBuilder.setMessage("");
		alertDialogBuilder.setPositiveButton("Ok", new DismissSettingsDialogListener(this));
		alertDialog = alertDialogBuilder.create();	
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press with repeat count 0 goes to the empty onBackPressed, and the event is still
		// passed on to super.onKeyDown.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
			onBackPressed();

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume so that AppState.appContext refers to this screen while it is in the
		// foreground.
		AppState.appContext = this;
	}
}
