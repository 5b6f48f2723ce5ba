/*
 * Tests login through the login screen. enter fills the two fields, and clicking btnLogin sends
 * the request either to the stub or to a local HttpServer. Each outcome is checked by what it
 * leaves behind: an alert, a toast, a started activity or stored data. dialogShowing, which
 * ForgotRegisterTest also uses, matches the latest shown alert by its message. One test compares
 * the scrip table written at login against the stub's instruments.
 */
package com.rensatra.tick.Login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Settings.ChangePIN;
import com.rensatra.tick.Settings.ChangePassword;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.TreeSet;

import stub.Market;
import stub.StubServer;

/** Log in through the login screen, its field checks and the dialog of each return code. */
public class LoginTest extends AppTestBase {

	@Test
	public void loginLoadsAccountsAndScripsThenOpensTheMainTabs() throws Exception {
		login("ali", "ali123");
		// Accounts arrive in order, 1001 then 1002, which the exposure tests' account spinner also
		// relies on.
		assertEquals("1001", AppState.accounts.get(0).getFirst());
		assertEquals("1002", AppState.accounts.get(1).getFirst());
		Set<String> expected = new TreeSet<>(), stored = new TreeSet<>();
		synchronized (StubServer.broker()) {
			for (Market.Instrument i : StubServer.broker().market.instruments.values()) {
				// Instruments with a contract set are left out of the expected set, and each REG
				// scrip is expected a second time under ODL.
				if (i.contract != null) continue;
				expected.add(i.symbol + ":" + i.market);
				if (i.market.equals("REG")) expected.add(i.symbol + ":ODL");
			}
		}
		SQLiteDatabase db = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		Cursor c = db.rawQuery("select scrip, market_name from tbl_scrip_data", null);
		while (c.moveToNext()) stored.add(c.getString(0) + ":" + c.getString(1));
		c.close();
		db.close();
		// Comparing sets ignores the row order and any duplicate rows in the table.
		assertEquals(expected, stored);
	}

	@Test
	public void wrongPasswordOrNoServerShowsWhy() throws Exception {
		LoginActivity login = openLogin();
		enter(login, "ali", "wrong");
		click(login, R.id.btnLogin);
		waitFor(() -> dialogShowing("Invalid login credentials!") != null);
		// After a refused login the wait dialog is hidden but kept, while after a failed
		// connection it is cleared to null.
		assertFalse(login.progressDialog.isShowing());
		dialogShowing("Invalid login credentials!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Stopping the stub makes the second attempt fail to connect.
		StubServer.stop();
		enter(login, "ali", "ali123");
		click(login, R.id.btnLogin);
		waitFor(() -> dialogShowing("Server is not responding. Please try again later !") != null);
		assertEquals(null, login.progressDialog);
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPasswordMarksTheFieldAndToasts() throws Exception {
		LoginActivity login = openLogin();
		enter(login, "ali", "");
		click(login, R.id.btnLogin);
		assertEquals("Please enter valid password!", ShadowToast.getTextOfLatestToast());
		// Only the empty password field gets the error border, and the user name keeps the default
		// one.
		assertEquals(R.drawable.errorborder, shadowOf(login.findViewById(R.id.txtPassword).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.defaultborder, shadowOf(login.findViewById(R.id.txtUserName).getBackground()).getCreatedFromResId());
	}

	@Test
	public void changeCodesLeadToChangePasswordOrPin() throws Exception {
		// Each case lists a user, the message expected for it and the activity opened after OK.
		// Every case expects the Tag extra to be 2.
		String[][] cases = {
				{"expired1", "Your password has been expired. Please change your password!", ChangePassword.class.getName()},
				{"chpass1", "Please change your password!", ChangePassword.class.getName()},
				{"chboth1", "Please change your password and PIN!", ChangePassword.class.getName()},
				{"reset1", "Please change your password!", ChangePassword.class.getName()},
				{"resetboth1", "Please change your password and PIN!", ChangePassword.class.getName()},
				{"chpin1", "Please change your PIN!", ChangePIN.class.getName()}};
		for (String[] c : cases) {
			// A fresh login screen is opened for each case, since the previous one finishes.
			LoginActivity login = openLogin();
			enter(login, c[0], "pass1234");
			click(login, R.id.btnLogin);
			waitFor(() -> dialogShowing(c[1]) != null);
			dialogShowing(c[1]).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(login).getNextStartedActivity();
			// The user name is passed as the assertion message, so a failure names its case.
			assertEquals(c[0], c[2], next.getComponent().getClassName());
			assertEquals(c[0], 2, next.getIntExtra("Tag", 0));
			assertTrue(c[0], login.isFinishing());
		}
	}

	@Test
	public void loginRepliesThatCannotBeReadShowAMessage() throws Exception {
		final String[] reply = {"{}"};
		// Port 0 takes any free port. reply is a one-element array so that the handler lambda
		// serves whatever the test sets next.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // a server unlike the stub
		server.createContext("/", exchange -> {
			byte[] body = reply[0].getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			LoginActivity login = openLogin();
			AppSettings.serverBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			enter(login, "ali", "ali123");
			click(login, R.id.btnLogin);
			// An empty JSON object gets the offline message.
			waitFor(() -> dialogShowing("Server is offline. Please try again later!") != null);
			assertEquals(null, login.progressDialog);
			dialogShowing("Server is offline. Please try again later!").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// A reply with user fields but no identifier gets the support message instead, and the
			// screen stays open.
			reply[0] = "{\"userID\":\"ali\",\"userCode\":\"ali\"}"; // no identifier
			click(login, R.id.btnLogin);
			waitFor(() -> dialogShowing("There is an error! Please contact to support.") != null);
			assertEquals(null, login.progressDialog);
			assertFalse(login.isFinishing());
		} finally {
			// stop(0) closes the server at once, even when the test has failed.
			server.stop(0);
		}
	}

	static void enter(LoginActivity login, String user, String password) {
		((EditText) login.findViewById(R.id.txtUserName)).setText(user);
		((EditText) login.findViewById(R.id.txtPassword)).setText(password);
	}

	/** The latest alert dialog if it is showing with this message, else null. */
	static AlertDialog dialogShowing(String message) {
		AlertDialog d = shownAlert();
		// String.valueOf turns a null message into the text "null", so a dialog without a message
		// gives null here instead of throwing.
		return d != null && message.equals(String.valueOf(shadowOf(d).getMessage())) ? d : null;
	}
}
