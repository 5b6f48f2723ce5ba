package com.rensatra.tick;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.MainTabActivity;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Profile.HomeActivity;

import com.rensatra.tick.Util.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import stub.StubServer;

/** Starts the stub server for each test and points the app at it through the tick.serverHost setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected String baseUrl;

	@Before
	public void startStub() {
		baseUrl = StubServer.start(0);
		System.setProperty("tick.serverHost", baseUrl);
		AppState.resetSession();
	}

	@After
	public void stopStub() {
		StubServer.stop();
		// Home's progress dialog is static; one left from this test must not reach the next.
		HomeActivity.progressDialog = null;
	}

	/** Runs the main looper until the condition holds (HTTP replies come back on worker threads). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
			Thread.sleep(20);
		}
	}

	/** Builds and resumes the activity that the given one started last. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Opens the login screen as the launcher does and waits for the server's settings reply. */
	protected static LoginActivity openLogin() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitFor(() -> login.findViewById(R.id.btnLogin).isEnabled());
		return login;
	}

	/** Logs in through the login screen and returns the main tabs it opens. */
	protected static MainTabActivity login(String user, String password) throws Exception {
		final LoginActivity login = openLogin();
		((EditText) login.findViewById(R.id.txtUserName)).setText(user);
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
		click(login, R.id.btnLogin);
		waitFor(() -> login.isFinishing());
		ActivityController<MainTabActivity> controller =
				Robolectric.buildActivity(MainTabActivity.class, shadowOf(login).getNextStartedActivity());
		// Robolectric's TabActivity shadow hands out a bare TabHost whose setup() throws, so the host
		// gets one built from the activity's layout, as a device's TabActivity has it.
		final TabHost host = (TabHost) LayoutInflater.from(controller.get()).inflate(R.layout.activity_main_tab, null);
		ReflectionHelpers.setField(Shadow.extract(controller.get()), "tabhost", host);
		controller.setup();
		waitFor(() -> MainTabActivity.tabHost == host && shadowOf(host).getSpecByTag("Logout") != null);
		return controller.get();
	}

	/** The intent of the main tab with this tag, as the main tabs recorded it. */
	protected static Intent tab(String tag) {
		return shadowOf(shadowOf(MainTabActivity.tabHost).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Types the item, waits until the drop-down offers it, and picks it (the listener then reads the field). */
	protected static void pick(final AutoCompleteTextView input, final String item) throws Exception {
		input.setText(item);
		waitFor(() -> position(input.getAdapter(), item) >= 0);
		int position = position(input.getAdapter(), item);
		input.getOnItemClickListener().onItemClick(null, null, position, position);
	}

	private static int position(ListAdapter suggestions, String item) {
		for (int i = 0; i < suggestions.getCount(); i++) if (item.equals(suggestions.getItem(i))) return i;
		return -1;
	}

	/** The latest alert that is showing, not counting "Please wait..." progress dialogs; else null. */
	protected static AlertDialog shownAlert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog) ? dialog : null;
	}

	/** The text of the latest toast, drawn in the app's own toast view (toast_warning). */
	protected static String toast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
