/*
 * Drives the Home tab in Robolectric against the stub broker and checks what reaches the screen
 * and the shared AppState. Each test logs in and builds a HomeActivity with home(). Trades,
 * messages and index changes are planted in the stub, and the main looper is then advanced so
 * Home's feed, index and message polls pick them up. Each Home built is recorded in homes so it
 * can be paused and stopped before the next login and after every test, which ends its timers. The
 * relogin tests depend on freshHome clearing the static counters first.
 */
package com.rensatra.tick.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Order.OrderActivity;
import com.rensatra.tick.Scrip.ScripTabsFragmentActivity;
import com.rensatra.tick.Settings.SettingsActivity;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.model.LogMessage;
import com.rensatra.tick.model.SymbolQuote;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.StubServer;

/** Home watch list, server messages, session end: the Home tab against the stub. */
public class HomeTest extends AppTestBase {

	@Before
	public void freshHome() {
		// statics that outlive one test in the same sandbox
		AppState.scripLookupList.clear();
		// The lost-session test counts exactly five successful relogins before expiry, so the
		// counter must start from zero in every test.
		AppState.reloginAttempts = 0;
		AppState.canShowRelogin = true;
	}

	/** Logs in as ali and opens the Home tab with its recorded spec's intent. */
	private HomeActivity home() throws Exception {
		return home("ali", "ali123");
	}

	/**
	 * Stopping the earlier Homes first leaves at most one Home polling the stub, so toasts,
	 * dialogs and AppState writes come from the Home under test.
	 */
	private HomeActivity home(String user, String password) throws Exception {
		stopHomes(); // as a logout leaves them
		login(user, password);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, tab("Home"));
		homes.add(home);
		return home.setup().get();
	}

	/**
	 * Holds every Home controller built in this test so stopHomes can pause and stop them, whether
	 * between logins or after the test.
	 */
	private final List<ActivityController<HomeActivity>> homes = new ArrayList<>();

	@After
	public void stopHomes() {
		for (ActivityController<HomeActivity> home : homes) home.pause().stop(); // their message timers end
		homes.clear();
	}

	/**
	 * Posts a sell and a buy of the same volume at the same price from one account, so the stub
	 * matches them into a trade at that price.
	 */
	private static void trade(String symbol, double price, long volume) {
		StubServer.broker().placeOrder("mm", "9001", "SEL", symbol, "REG", "Limit", volume, price, 0);
		StubServer.broker().placeOrder("mm", "9001", "BUY", symbol, "REG", "Limit", volume, price, 0);
	}

	/**
	 * populateItems makes the ListView create its row views so getChildAt can find them. The match
	 * is exact on the symbol text, e.g. "HBL" and not "HBL:REG", and null means no row shows it
	 * yet.
	 */
	private static View row(HomeActivity home, String scrip) {
		ListView list = home.scripListView;
		shadowOf(list).populateItems();
		for (int k = 0; k < list.getChildCount(); k++) {
			View row = list.getChildAt(k);
			if (((TextView) row.findViewById(R.id.txtProfileScrip)).getText().toString().equals(scrip)) return row;
		}
		return null;
	}

	/** Lets the feed poll run until the scrip's row shows this Last. */
	private static void waitForLast(final HomeActivity home, final String scrip, final String last) throws Exception {
		// Each check first advances the main looper by 2 s so the feed poll gets to run, then
		// reads the row afresh, because the adapter may have rebuilt it.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			View r = row(home, scrip);
			return r != null && ((TextView) r.findViewById(R.id.txtProfileLast)).getText().toString().equals(last);
		});
	}

	/**
	 * Calls the button's handler directly with a null view, as if Add was pressed after typing
	 * into the search box.
	 */
	private static void add(HomeActivity home, String text) {
		((TextView) home.findViewById(R.id.autoCompleteSearch)).setText(text);
		home.onAddScripButtonClick(null);
	}

	@Test
	public void watchListAddRemoveQuotesAndIndex() throws Exception {
		// The trade happens before Home opens, so the volume leaders it loads are LUCK first, then
		// HBL and UBL.
		trade("LUCK", 640.00, 100); // LUCK leads by volume, at its previous close (indices unchanged)
		final HomeActivity home = home();
		waitFor(() -> home.scripAdapter.getCount() == 3);
		// Copying into an ArrayList gives the bracketed form; the list's own toString joins with
		// semicolons, as the saved-list test checks.
		assertEquals("[LUCK:REG, HBL:REG, UBL:REG]", new ArrayList<String>(AppState.scripLabelList).toString());

		add(home, "PPL");
		assertEquals("PPL added to your Profile!", toast());
		waitFor(() -> home.scripAdapter.getCount() == 4 && row(home, "PPL") != null);
		// The stub's threads change sessions while it serves requests, so the read holds the
		// broker's lock.
		waitFor(() -> { // subscribed with feed Type=Subscribe
			synchronized (StubServer.broker()) {
				return StubServer.broker().sessions.get(AppState.feedSessionId).mktFeed.contains("PPL:REG");
			}
		});
		// Adding "PPL:REG" counts as the same entry as "PPL", and the refusal comes as a dialog,
		// not a toast.
		add(home, "PPL:REG");
		waitFor(() -> ShadowDialog.getLatestDialog() == home.messageDialog && home.messageDialog.isShowing());
		assertEquals("PPL already exists in Profile!", home.messageTextView.getText().toString());
		home.messageDialog.dismiss();
		assertEquals(4, AppState.scripLabelList.size());

		// The remove cross is the first child of the row's first child group.
		View cross = ((ViewGroup) ((ViewGroup) row(home, "UBL")).getChildAt(0)).getChildAt(0);
		cross.performClick();
		waitFor(() -> home.scripAdapter.getCount() == 3);
		// The saved list for ali is updated on removal: UBL is gone and PPL, added earlier, is
		// kept in order.
		assertEquals("LUCK:REG;HBL:REG;PPL:REG;", new DatabaseHelper(home).getScripName("ali"));

		// a trade in the stub reaches the HBL row through feed Type=Recieve
		trade("HBL", 152.50, 1000);
		// Three seconds lets the poll run at least once before waitForLast starts checking.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitForLast(home, "HBL", "152.50");
		View hbl = row(home, "HBL");
		assertEquals("Habib Bank Limited", ((TextView) hbl.findViewById(R.id.txtProfileName)).getText().toString());
		assertEquals("0.10", ((TextView) hbl.findViewById(R.id.txtProfileChange)).getText().toString());
		// Volume is shown with a grouping separator, so 1000 appears as "1,000".
		assertEquals("1,000", ((TextView) hbl.findViewById(R.id.txtProfileVolume)).getText().toString());
		waitFor(() -> text(home, R.id.marketStatus).equals("Open")); // from the same reply

		// the index spinner shows ExStatsFeed's record for the chosen index
		home.indexSpinner.setSelection(2);
		waitFor(() -> text(home, R.id.indexValue).equals("65,000.00"));
		assertEquals("0.00", text(home, R.id.indexChange));
		// a reply without the four records (the server lists one index) is not parsed, and polling goes on
		Map<String, Double> all;
		synchronized (StubServer.broker()) {
			// Keeps a copy of every index base so the full set can be put back after the one-index
			// reply.
			all = new LinkedHashMap<>(StubServer.broker().market.indexBase);
			StubServer.broker().market.indexBase.keySet().retainAll(List.of("KSE100"));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSettings.indicesRefreshMs));
		// After one refresh period the runnable is posted again, which shows the poll went on
		// after the reply it could not parse.
		waitFor(() -> home.indicesHandler.hasCallbacks(home.indicesRunnable));
		synchronized (StubServer.broker()) {
			StubServer.broker().market.indexBase.putAll(all);
			// Restoring all indices and moving KMI30 to 65500 makes the next full reply show
			// "65,500.00".
			StubServer.broker().market.indexBase.put("KMI30", 65500.0);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSettings.indicesRefreshMs));
		waitFor(() -> text(home, R.id.indexValue).equals("65,500.00"));

		// the row's order button, the search icon and the settings button open their screens
		((ViewGroup) ((ViewGroup) hbl).getChildAt(0)).getChildAt(4).performClick();
		Intent order = shadowOf(home).getNextStartedActivity();
		assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("HBL", order.getStringExtra("Scrip"));
		assertEquals("REG", order.getStringExtra("Market"));
		click(home, R.id.srch);
		assertEquals(ScripTabsFragmentActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.onSettingBtnClick(null);
		assertEquals(SettingsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void savedListIsPerUserAndComesBackAtTheNextLogin() throws Exception {
		final HomeActivity ali = home("ali", "ali123");
		waitFor(() -> ali.scripAdapter.getCount() == 3);
		add(ali, "PPL");
		waitFor(() -> ali.scripAdapter.getCount() == 4);

		// sara has no saved list, so she gets the three volume leaders and none of ali's
		// additions.
		final HomeActivity sara = home("sara", "sara123"); // nothing saved: the volume leaders
		waitFor(() -> sara.scripAdapter.getCount() == 3);
		assertFalse(AppState.scripLabelList.contains("PPL:REG"));

		final HomeActivity again = home("ali", "ali123");
		waitFor(() -> again.scripAdapter.getCount() == 4);
		// ali's saved list keeps the three leaders he was given and PPL, in the order they were
		// added.
		assertEquals("HBL:REG;UBL:REG;MCB:REG;PPL:REG;", AppState.scripLabelList.toString());
	}

	@Test
	public void noMoreThanFiftyScrips() throws Exception {
		final HomeActivity home = home();
		waitFor(() -> home.scripAdapter.getCount() == 3);
		// 3 loaded scrips plus 46 fillers make 49, so PPL is the 50th and OGDC would be the 51st.
		for (int k = 0; k < 46; k++) AppState.scripLabelList.add("S" + k + ":REG");
		add(home, "PPL"); // the 50th
		assertEquals("PPL added to your Profile!", toast());
		waitFor(() -> home.scripAdapter.getCount() == 50);
		add(home, "OGDC");
		assertEquals("You can't add more than 50 scrips!", toast());
		// a scrip queued by the scrip browser is refused when Home shows again
		AppState.scripLookupList.add(new SymbolQuote("DGKC", "REG"));
		// Restarting and resuming Home makes it take in the scrips queued in scripLookupList; at
		// 50 the queued DGKC is refused with the dialog.
		homes.get(0).pause().stop().restart().resume();
		waitFor(() -> home.messageDialog.isShowing());
		assertEquals("You can't add more than 50 scrips!", home.messageTextView.getText().toString());
		assertEquals(50, AppState.scripLabelList.size());
		assertFalse(AppState.scripLabelList.contains("OGDC:REG"));
	}

	@Test
	public void serverMessagesPopUpOnceAndStayForTheMessagesTab() throws Exception {
		final HomeActivity home = home();
		StubServer.broker().message("ali", "Order", "first message");
		// One 3 s step covers a pingPong cycle, which fetches the message and shows it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // pingPong every 3 s
		waitFor(() -> home.messageDialog.isShowing());
		assertEquals("first message", home.messageTextView.getText().toString());
		home.messageDialog.dismiss();

		StubServer.broker().message("ali", "Trade", "second message");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> home.messageDialog.isShowing());
		assertEquals("second message", home.messageTextView.getText().toString());
		// Both messages have left the queue once shown, yet stay in messagesByKey for the Messages
		// tab; the test reads its second value as the later message.
		assertTrue(AppState.messageQueue.isEmpty());
		assertEquals(2, AppState.messagesByKey.size());
		LogMessage last = (LogMessage) new ArrayList<Object>(AppState.messagesByKey.values()).get(1);
		assertEquals("Trade", last.getType());
		assertEquals("second message", last.getMessage());
	}

	/** The same user logs in elsewhere: the stub drops this session and answers ENDUP. */
	private void loginElsewhere() throws Exception {
		// Userid goes in the query and the password in the POST body; reading the whole reply
		// makes sure the stub finished the login before the test goes on.
		HttpURLConnection post = (HttpURLConnection) new URL(baseUrl + "AndroidLoginServlet?userid=ali").openConnection();
		post.setDoOutput(true);
		post.getOutputStream().write("password=ali123".getBytes(StandardCharsets.UTF_8));
		try (InputStream in = post.getInputStream()) {
			in.readAllBytes();
		}
	}

	@Test
	public void lostSessionIsReestablishedFiveTimesThenExpires() throws Exception {
		final HomeActivity home = home();
		for (int k = 0; k < 5; k++) {
			loginElsewhere();
			// Clearing old toasts means the success toast checked below belongs to this round's
			// relogin.
			ShadowToast.reset();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			waitFor(() -> "Your session has been re-established successfully!".equals(ShadowToast.getTextOfLatestToast()));
			// Home now uses the new session the stub gave ali, not the dropped one.
			assertEquals(StubServer.broker().sessionOf("ali"), AppState.feedSessionId);
			assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "Re-establishing the session..."
		}
		// A sixth loss is past the five relogins, so the app shows the expiry alert instead of
		// reconnecting.
		loginElsewhere();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> shownAlert() != null);
		AlertDialog expired = shownAlert();
		assertEquals("Your session has been expired!", shadowOf(expired).getMessage().toString());
		assertEquals("Logout", expired.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

		ShadowToast.reset();
		// The positive button is Re-Login; it reconnects even after the five automatic attempts
		// are used up.
		expired.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // Re-Login
		waitFor(() -> "Your session has been re-established successfully!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(StubServer.broker().sessionOf("ali"), AppState.feedSessionId);

		// the app does not subscribe again: the relogged session keeps the watch list's quotes moving
		trade("HBL", 152.50, 1000);
		waitForLast(home, "HBL", "152.50");

		// a relogin the server refuses (the user got locked meanwhile) leads to the login screen
		synchronized (StubServer.broker()) {
			// Locking ali and dropping every session makes the next ping end the session and the
			// relogin fail, so Home finishes and opens the login screen.
			StubServer.broker().users.get("ali").state = "locked";
			StubServer.broker().sessions.clear();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> home.isFinishing());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReloginTheServerAnswersWithLogoutClosesItsDialog() throws Exception {
		home();
		// Port 0 lets the system pick a free port; the handler answers "logout" to any path ending
		// in ReloginServlet and "ENDUP" to everything else.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0); // a server unlike the stub
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().endsWith("ReloginServlet") ? "logout" : "ENDUP")
					.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			// Pointing the app at this server means the next ping gets ENDUP and the relogin that
			// follows gets "logout".
			AppSettings.serverBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
			ShadowToast.reset();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // pingPong: ENDUP, then the relogin
			// The app shows the relogin reply text as a toast.
			waitFor(() -> "logout".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "Re-establishing the session..."
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
