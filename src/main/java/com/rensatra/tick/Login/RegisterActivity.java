/*
 * Registration screen that checks username, email, confirmation email and mobile number, then
 * sends them as query parameters to the register servlet. Validation stops at the first failing
 * field, shows one message, marks that field with the error style and focuses it. On success it
 * builds a reply dialog and an error dialog and passes both with the URL to RegisterTask.
 * onBackPressed is empty, so only btnBackOnClick closes the screen.
 */
package com.rensatra.tick.Login;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;

import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
	private NxGEditText usernameInput;
	private NxGEditText emailInput;
	private NxGEditText confirmEmailInput;
	private NxGEditText mobileInput;
	private TextView messageView;

	/**
	 * True when the text is empty or only whitespace, e.g. three spaces.
	 */
	private static boolean isBlank(EditText etText) {
		if (etText.getText().toString().trim().length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	private static boolean isValidEmail(String email) {
		Pattern pattern = Pattern.compile(
				"^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$",
				Pattern.CASE_INSENSITIVE
				);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	public void btnBackOnClick(View view) {
		finish();
	}

	/**
	 * Styles and the message are reset first so marks from an earlier attempt disappear.
	 */
	public void btnRegisterOnClick(View view) {
		usernameInput.applyDefaultStyle();
		emailInput.applyDefaultStyle();
		confirmEmailInput.applyDefaultStyle();
		mobileInput.applyDefaultStyle();
		messageView.setText("");
		// The else-if chain means only the first failing check sets its message and style.
		boolean flag = true;
		if (isBlank(usernameInput)) {
			messageView.setText("Please enter correct User Name!");
			usernameInput.applyErrorStyle();
			usernameInput.requestFocus();
			flag = false;
		} else if (isBlank(emailInput)
				|| !(isValidEmail(emailInput.getText().toString().trim()))) {
			messageView.setText("Please enter correct email address!");
			emailInput.applyErrorStyle();
			emailInput.requestFocus();
			flag = false;
		} else if (isBlank(confirmEmailInput)
				|| !(isValidEmail(confirmEmailInput.getText().toString().trim()))) {
			messageView.setText("Please enter correct confirm email address!");
			confirmEmailInput.applyErrorStyle();
			confirmEmailInput.requestFocus();
			flag = false;
		} else if (isBlank(mobileInput)) {
			messageView.setText("Please enter correct mobile number!");
			mobileInput.applyErrorStyle();
			mobileInput.requestFocus();
			flag = false;
		} else if (!(emailInput.getText().toString().trim()
				.equalsIgnoreCase(confirmEmailInput.getText().toString().trim()))) {
			messageView.setText("Email and confirm email should be same!");
			emailInput.applyErrorStyle();
			confirmEmailInput.applyErrorStyle();
			confirmEmailInput.requestFocus();
			flag = false;
		} else if (mobileInput.getText().length() < 8) {
			messageView.setText("Mobile number should be of 8 digits or greater!");
			mobileInput.applyErrorStyle();
			mobileInput.requestFocus();
			flag = false;
		}

		if (flag) {
			try {
				// The username is sent as typed, while email and mobile are trimmed; the
				// confirmation email is not sent.
				String username = usernameInput.getText().toString();
				String email = emailInput.getText().toString().trim();
				String mobile = mobileInput.getText().toString().trim();
				// UTF-8 URL encoding keeps characters such as & from splitting the query; @
				// becomes %40.
				username = URLEncoder.encode(username, "UTF-8");
				mobile = URLEncoder.encode(mobile, "UTF-8");
				email = URLEncoder.encode(email, "UTF-8");
				String fromActivity = "RegisterActivity";
				fromActivity = URLEncoder.encode(fromActivity, "UTF-8");
				String url = AppSettings.serverBaseUrl + "demoregisterservlet?"
						+ "FromActivity=" + fromActivity + "&" + "username="
						+ username + "&" + "email=" + email + "&mobileno="
						+ mobile;

				@SuppressWarnings("deprecation")
				AlertDialog.Builder finishAlert = new AlertDialog.Builder(this,
						AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				finishAlert.setMessage("").setTitle("Message")
				.setIcon(R.drawable.message);
				finishAlert.setPositiveButton("Ok", new RegisterOkListener(this));
				final AlertDialog registerOkDialog = finishAlert.create();
				// setMessage returns the same builder, so the Ok button set through messageBuilder
				// belongs to socketTimeOutDialog.
				final AlertDialog.Builder errorBuilder = new AlertDialog.Builder(
						this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
				AlertDialog.Builder messageBuilder = errorBuilder
						.setMessage("").setTitle("Message")
						.setIcon(R.drawable.message);
				messageBuilder.setPositiveButton("Ok",
						new DismissListener(this));
				final AlertDialog socketTimeOutDialog = errorBuilder.create();

				// The request runs on a worker thread, and RegisterTask shows its reply.
				new RegisterTask(registerOkDialog, socketTimeOutDialog).execute(url);
			} catch (Exception e) {
				// Any failure here, e.g. during encoding, shows its message in the message view.
				messageView.setText(e.getMessage());
			}
		}
	}

	@Override
	public void onBackPressed() {
		// No Implementation
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Above Gingerbread, the thread policy is set to permit all operations on this thread.
		if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		usernameInput = (NxGEditText) findViewById(R.id.txtUname);
		emailInput = (NxGEditText) findViewById(R.id.txtEmail);
		confirmEmailInput = (NxGEditText) findViewById(R.id.txtCEmail);
		mobileInput = (NxGEditText) findViewById(R.id.txtMobile);
		messageView = (TextView) findViewById(R.id.content);
		TextView ver = (TextView) findViewById(R.id.Version);
		ver.setText("5.0.1");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.register, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press reaches onBackPressed, which does nothing; held repeats are
		// ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each time this screen comes to the front it becomes AppState.appContext.
		AppState.appContext = this;
	}
}
