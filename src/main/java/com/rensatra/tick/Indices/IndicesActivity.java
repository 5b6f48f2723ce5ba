package com.rensatra.tick.Indices;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.IndicesAdapter;

/**
 * List screen for market indices. While resumed, refreshTask polls the server through handler, and
 * IndicesCallback reposts it after each response.
 */
public class IndicesActivity extends ListActivity {

	IndicesAdapter adapter;
	String[] splitRows;
	Toast sessionToast;
	Handler handler = new Handler();
	IndicesRefreshTask refreshTask = new IndicesRefreshTask(this);
	HttpRequestTask requestTask;
	private ProgressDialog progressDialog;

	final void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Nulled so later calls do nothing; onResume builds a new dialog each time.
			progressDialog = null;
		}
	}

	/**
	 * Empty on purpose: onKeyDown passes Back to the superclass, which ends up here, so Back never
	 * leaves this screen.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_indices);

		// permitAll lifts every thread check on this thread, including network and disk access.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// Built once; IndicesCallback shows it when the server answers "logout".
		final LayoutInflater inflater = getLayoutInflater();
		final View layout = inflater
				.inflate(R.layout.toast_warning, (ViewGroup) findViewById(R.id.toast_layout_root));
		final TextView text = (TextView) layout.findViewById(R.id.toastText);
		text.setText("Your Session has been expired!");
		sessionToast = new Toast(this);
		sessionToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		sessionToast.setDuration(Toast.LENGTH_LONG);
		sessionToast.setView(layout);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.indices, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Removes a pending post, and a request already sent is cancelled so that its callback
		// does not repost refreshTask; onResume starts polling again, with a new dialog.
		handler.removeCallbacks(refreshTask);
		if (requestTask != null) {
			requestTask.cancel(false);
		}
		dismissProgressDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppState.appContext = this;
		// A new non-cancelable dialog on every resume. It closes after the first parsed response,
		// a parse failure, onPause or onStop, but not on error sentinels.
		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		progressDialog.setMessage("Please wait ...");
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.show();
		// The first refresh waits retryIntervalMs rather than running at once.
		handler.postDelayed(refreshTask, AppSettings.retryIntervalMs);
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissProgressDialog();
	}

}
