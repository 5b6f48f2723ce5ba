/*
 * Exercises the Watches tab under Robolectric against the stub broker: the category list, the
 * ranked movers screen a category opens, live quote updates reaching a row through the feed poll,
 * and adding a row to Home's watch list. It also checks the volume share shown against the
 * market's total, that a pause and resume during a poll leaves one poll loop, and the logout
 * reply. Trades are made in the stub with placeOrder before or during a test, and assertions read
 * formatted cell text from rows built with the list's adapter. Polling is driven by advancing the
 * main looper's clock, and waitFor retries until a reply has been applied.
 */
package com.rensatra.tick.Watches;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Component.MainTabActivity;
import com.rensatra.tick.Indices.IndicesActivity;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/** The Watches tab's categories, a category's ranked list from the stub, its live quotes, adding a row to Home. */
public class WatchesTest extends AppTestBase {

	/**
	 * Builds a fresh row view from the adapter instead of reading an on-screen child, so it works
	 * even when the list was never laid out.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tap(ListView list, int position) {
		// Passes the position as the item id too; the click handler gets a view built from the
		// adapter, not a laid-out child.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void categoryListsTheStubsMoversLiveAndAddsToHome() throws Exception {
		// sara buys 5000 HBL at mm's offer of 152.80 (previous close 152.40): the only gainer.
		StubServer.broker().placeOrder("sara", "2001", "BUY", "HBL", "REG", "Limit", 5000, 152.80, 0);
		login("ali", "ali123");
		Intent tab = tab("Watches");
		TopMoverActivity watches = Robolectric.buildActivity(TopMoverActivity.class, tab).setup().get();
		ListView categories = watches.getListView();
		// Categories are checked in their displayed order; index 1 is Gainers by Price, the one
		// tapped below.
		String[] labels = {"Volume Leaders", "Gainers by Price", "Gainers by Percentage", "Losers by Price", "Losers by Percentage"};
		assertEquals(5, categories.getAdapter().getCount());
		for (int k = 0; k < 5; k++) assertEquals(labels[k], rowText(categories, k, R.id.marketName));

		tap(categories, 1);
		final Top_Mover_Watch_Activity movers = next(watches, Top_Mover_Watch_Activity.class);
		assertEquals("Gainers by Price", text(movers, R.id.watchesSubTitle));
		final ListView list = movers.listView;
		// The movers list is filled only after the stub replies; with sara's HBL trade the only
		// price above its previous close there is one row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("HBL", rowText(list, 0, R.id.txtScrip));
		assertEquals("Habib Bank Limited", rowText(list, 0, R.id.watchScripName));
		assertEquals("152.80", rowText(list, 0, R.id.txtLastTradePrice));
		// Change is last minus previous close: 152.80 - 152.40 = 0.40, and 0.40 / 152.40 ≈ 0.26%.
		assertEquals("0.40 (0.26%)", rowText(list, 0, R.id.txtChange));
		assertEquals("5,000", rowText(list, 0, R.id.txtVolume));
		// Waiting until HBL:REG is in the session's market feed makes sure the next trade is
		// reported to this session; the session table is read while holding the broker's lock.
		final String session = StubServer.broker().sessionOf("ali");
		waitFor(() -> {
			synchronized (StubServer.broker()) {
				return StubServer.broker().sessions.get(session).mktFeed.contains("HBL:REG");
			}
		});

		// A trade in the stub (mm sells, sara buys at 153.00) reaches the row through the feed poll (Type=Recieve).
		StubServer.broker().placeOrder("mm", "9001", "SEL", "HBL", "REG", "Limit", 1000, 153.00, 0);
		// sara's buy at 153.00 meets mm's 1000 just offered, giving a last price of 153.00 and
		// 1000 more volume.
		StubServer.broker().placeOrder("sara", "2001", "BUY", "HBL", "REG", "Limit", 1000, 153.00, 0);
		waitFor(() -> {
			// Each round advances the main looper by half a second so the feed poll can run and
			// its reply update the row.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return rowText(list, 0, R.id.txtLastTradePrice).equals("153.00");
		});
		// 153.00 - 152.40 = 0.60, and 0.60 / 152.40 ≈ 0.39%; volume is 5,000 + 1,000.
		assertEquals("0.60 (0.39%)", rowText(list, 0, R.id.txtChange));
		assertEquals("6,000", rowText(list, 0, R.id.txtVolume));

		// A row tap queues the scrip for Home's watch list; a second tap finds it queued.
		tap(list, 0);
		assertEquals("HBL added to your Profile!", toast());
		assertEquals(1, AppState.scripLookupList.size());
		assertEquals("HBL", AppState.scripLookupList.get(0).getSymbol());
		assertEquals("REG", AppState.scripLookupList.get(0).getExchange());
		tap(list, 0);
		assertEquals("HBL already exists in Profile!", toast());
		assertEquals(1, AppState.scripLookupList.size());

		// Refresh reloads the ranking: OGDC (+0.30) now gains too, after HBL (+0.60).
		StubServer.broker().placeOrder("sara", "2001", "BUY", "OGDC", "REG", "Limit", 1000, 98.60, 0);
		// Refresh asks the stub again; with OGDC's previous close at 98.30, as in the next test,
		// the 98.60 buy makes a second gainer, ranked by price change after HBL.
		click(movers, R.id.refresh);
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("HBL", rowText(list, 0, R.id.txtScrip));
		assertEquals("OGDC", rowText(list, 1, R.id.txtScrip));
	}

	@Test
	public void volumeShareIsTheRowsPartOfTheMarketsVolume() throws Exception {
		// mm trades 250,000 HBL at 152.80 (previous close 152.40) and 250,000 OGDC at its previous close.
		StubServer.broker().placeOrder("mm", "9001", "SEL", "HBL", "REG", "Limit", 250000, 152.80, 0);
		StubServer.broker().placeOrder("mm", "9001", "BUY", "HBL", "REG", "Limit", 250000, 152.80, 0);
		StubServer.broker().placeOrder("mm", "9001", "SEL", "OGDC", "REG", "Limit", 250000, 98.30, 0);
		StubServer.broker().placeOrder("mm", "9001", "BUY", "OGDC", "REG", "Limit", 250000, 98.30, 0);
		login("ali", "ali123");
		// The Indices tab has the market's volume (ALLSHR): 0.50m.
		IndicesActivity indices = Robolectric.buildActivity(IndicesActivity.class, tab("Indices")).setup().get();
		// A second of looper time lets the indices load, since the share below is computed against
		// the market volume they bring.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ListView all = indices.getListView();
		waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 4);

		TopMoverActivity watches = Robolectric.buildActivity(TopMoverActivity.class, tab("Watches")).setup().get();
		tap(watches.getListView(), 1);
		final ListView list = next(watches, Top_Mover_Watch_Activity.class).listView;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		assertEquals("HBL", rowText(list, 0, R.id.txtScrip));
		// 250,000 of the market's 500,000 shows in millions as 0.25m and as 50.00%.
		assertEquals("0.25m  (50.00%)", rowText(list, 0, R.id.txtVolume));
	}

	@Test
	public void backBeforeAPollsReplyKeepsOnePollLoop() throws Exception {
		MainTabActivity main = login("ali", "ali123");
		// The movers screen is built directly with the category name it would get from the Watches
		// list.
		Intent intent = new Intent(main, Top_Mover_Watch_Activity.class).putExtra("moverName", "Volume Leaders");
		ActivityController<Top_Mover_Watch_Activity> controller = Robolectric.buildActivity(Top_Mover_Watch_Activity.class, intent).setup();
		final ListView list = controller.get().listView;
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		// From here the app's requests wait in this list until the test runs them.
		final List<Runnable> sent = new ArrayList<>();
		// The paused AsyncTask executor is replaced, so each request is held as a Runnable and
		// nothing runs until the test starts it.
		ShadowPausedAsyncTask.overrideExecutor(sent::add);

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a feed poll goes out
		assertEquals(1, sent.size());
		controller.pause().resume(); // left and back before its reply
		// The held request runs on its own thread, as an executor would; the looper is then
		// drained so its reply is handled on the main thread.
		Thread reply = new Thread(sent.remove(0));
		reply.start();
		reply.join();
		shadowOf(Looper.getMainLooper()).idle();
		// One poll loop: one poll in the next two seconds (the feed is polled every two seconds).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// Two polls here would mean the resume and the late reply each scheduled their own loop.
		assertEquals(1, sent.size());
	}

	@Test
	public void logoutReplyShowsTheExpiryToastAndOpensLogin() throws Exception {
		MainTabActivity main = login("ali", "ali123");
		Intent intent = new Intent(main, Top_Mover_Watch_Activity.class).putExtra("moverName", "Volume Leaders");
		Top_Mover_Watch_Activity movers = Robolectric.buildActivity(Top_Mover_Watch_Activity.class, intent).setup().get();
		// The handler is fed the logout reply directly, with no request sent.
		new WatchResultHandler(movers).onResult("logout");
		assertEquals("Your Session has been expired!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(movers).getNextStartedActivity().getComponent().getClassName());
		assertTrue(movers.isFinishing());
	}
}
