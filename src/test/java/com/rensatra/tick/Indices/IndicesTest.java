package com.rensatra.tick.Indices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import stub.StubServer;

/** The Indices tab shows the four indices that the stub works out from its prices and trades. */
public class IndicesTest extends AppTestBase {

	/** Logs in as ali and starts the Indices tab from its tab spec's intent. */
	private IndicesActivity openIndices() throws Exception {
		login("ali", "ali123");
		Intent intent = tab("Indices");
		return Robolectric.buildActivity(IndicesActivity.class, intent).setup().get();
	}

	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheFourIndicesTheStubComputes() throws Exception {
		// sara buys 5000 HBL at mm's offer of 152.80 (previous close 152.40): the indices holding HBL move.
		StubServer.broker().placeOrder("sara", "2001", "BUY", "HBL", "REG", "Limit", 5000, 152.80, 0);
		final IndicesActivity indices = openIndices();
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertEquals("Please wait ...", shadowOf((android.app.ProgressDialog) wait).getMessage().toString());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ListView list = indices.getListView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertFalse(wait.isShowing());

		String[] names = {"KSE100", "KSE30", "KMI30", "ALLSHR"};
		for (int k = 0; k < 4; k++) assertEquals(names[k], rowText(list, k, R.id.mainIndexName));
		// KSE100: 40000 * (sum of its seven last prices 1448.00) / (their previous closes 1447.60)
		assertEquals("40,011.05", rowText(list, 0, R.id.mainIndex));
		assertEquals("11.05", rowText(list, 0, R.id.mainIndexChange));
		assertEquals("(0.03%)", rowText(list, 0, R.id.mainIndexChangePercentage));
		assertEquals("40,011.05", rowText(list, 0, R.id.mainHigh));
		assertEquals("11.05", rowText(list, 0, R.id.mainLowChange));
		assertEquals("0.76m", rowText(list, 0, R.id.mainValue)); // 5000 x 152.80
		// KMI30 does not hold HBL
		assertEquals("65,000.00", rowText(list, 2, R.id.mainIndex));
		assertEquals("0.00", rowText(list, 2, R.id.mainIndexChange));

		// A reply without the four records (the server lists one index) is not parsed, and polling goes on.
		Map<String, Double> all;
		synchronized (StubServer.broker()) {
			all = new LinkedHashMap<>(StubServer.broker().market.indexBase);
			StubServer.broker().market.indexBase.keySet().retainAll(List.of("KSE100"));
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		waitFor(() -> indices.handler.hasCallbacks(indices.refreshTask));
		synchronized (StubServer.broker()) {
			StubServer.broker().market.indexBase.putAll(all);
		}

		// The next poll (maxWaitMs later) shows a trade in OGDC, a KMI30 member: 65000 * 896.65 / 896.35.
		StubServer.broker().placeOrder("sara", "2001", "BUY", "OGDC", "REG", "Limit", 1000, 98.60, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		waitFor(() -> rowText(list, 2, R.id.mainIndex).equals("65,021.75"));
	}

	@Test
	public void logoutReplyShowsTheExpiryToastAndOpensLogin() throws Exception {
		IndicesActivity indices = openIndices();
		new IndicesCallback(indices).onResult("logout");
		assertEquals("Your Session has been expired!", toast());
		assertEquals(LoginActivity.class.getName(), shadowOf(indices).getNextStartedActivity().getComponent().getClassName());
		assertTrue(indices.isFinishing());
	}

	@Test
	public void pauseStopsThePollAndItsDialogAndResumeStartsThemAgain() throws Exception {
		login("ali", "ali123");
		ActivityController<IndicesActivity> controller = Robolectric.buildActivity(IndicesActivity.class, tab("Indices")).setup();
		final IndicesActivity indices = controller.get();
		// One worker runs the requests, so the test knows when a reply has come back.
		ExecutorService worker = Executors.newSingleThreadExecutor();
		ShadowPausedAsyncTask.overrideExecutor(worker);

		// Left and back before any reply: the first dialog goes, the new one shows.
		Dialog first = ShadowDialog.getLatestDialog();
		controller.pause().resume();
		assertFalse(first.isShowing());
		Dialog second = ShadowDialog.getLatestDialog();
		assertTrue(second.isShowing());

		// Left while a poll is out: its reply comes back while paused and schedules no further poll.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		controller.pause();
		worker.submit(() -> { }).get();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(indices.handler.hasCallbacks(indices.refreshTask));
		assertFalse(second.isShowing());

		// Back again: polling starts over and its reply fills the list.
		controller.resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ListView list = indices.getListView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		worker.shutdown();
	}
}
