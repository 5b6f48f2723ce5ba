package com.rensatra.tick.Logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Order.CancelActivity;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.model.StringPair;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import stub.StubServer;

/** The four logs, opened from the Logs tab after orders were placed in the stub for ali's account 1001. */
public class LogsTest extends AppTestBase {

	@Test
	public void tradeLogPagesAndFiltersBySide() throws Exception {
		for (int k = 0; k < 16; k++) place("BUY", "HBL", 100, 152.80); // each trades against mm's 152.80 offer
		place("SEL", "UBL", 200, 188.00); // trades against mm's 188.00 bid
		final TradeLogActivity log = open(R.id.txtTradeLog, TradeLogActivity.class);
		// Page 1 brings 15 rows and the total; the short rows leave the list's end on screen, so the
		// list reports a scroll to its end and the screen asks for page 2.
		waitFor(() -> footer(log).equals("17 of 17 Records."));
		assertEquals(17, log.adapter.getCount());
		assertEquals("UBL", cell(log.adapter, 0, R.id.txtScrip)); // newest first
		assertEquals("188.00", cell(log.adapter, 0, R.id.txtBuyTotal));
		assertEquals("HBL", cell(log.adapter, 16, R.id.txtScrip));

		log.typeSpinner.setSelection(2); // Sell
		waitFor(() -> footer(log).equals("1 of 17 Records."));
		assertEquals("UBL", cell(log.adapter, 0, R.id.txtScrip));
	}

	@Test
	public void outstandingLogFiltersAndOpensCancel() throws Exception {
		place("BUY", "HBL", 100, 152.80); // trades, so it is not outstanding
		long buy = place("BUY", "OGDC", 100, 97.00);
		place("SEL", "UBL", 500, 190.00);
		final OutstandingLogActivity log = open(R.id.txtOutstandingLog, OutstandingLogActivity.class);
		waitFor(() -> footer(log).equals("2 of 2 Records."));
		assertFalse(ShadowDialog.getLatestDialog().isShowing()); // "Please wait..." is gone

		log.typeSpinner.setSelection(1); // Buy
		waitFor(() -> footer(log).equals("1 of 2 Records."));
		View row = log.adapter.getView(0, null, log.listView);
		assertEquals("OGDC", ((TextView) row.findViewById(R.id.txtScrip)).getText().toString());
		row.findViewById(R.id.btnCancel).performClick();
		Intent cancel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CancelActivity.class.getName(), cancel.getComponent().getClassName());
		assertEquals(String.valueOf(buy), cancel.getStringExtra("OrderNumber"));
	}

	@Test
	public void consolidatedTradeLogAveragesPerScripAndSide() throws Exception {
		place("BUY", "HBL", 1000, 152.80);
		place("BUY", "HBL", 5000, 153.20); // 4000 at 152.80, then 1000 at 153.20
		place("SEL", "UBL", 500, 188.00);
		final ConsolidateTradeLogActivity log = open(R.id.txtConsTradeLog, ConsolidateTradeLogActivity.class);
		waitFor(() -> footer(log).equals("2 of 2 Records."));
		assertEquals("HBL", cell(log.adapter, 0, R.id.txtScrip));
		assertEquals("152.87", cell(log.adapter, 0, R.id.txtAverage));
		assertEquals("6,000", cell(log.adapter, 0, R.id.txtTotalVolume));
		assertEquals("917,200.00", cell(log.adapter, 0, R.id.txtTotalValue));

		log.typeSpinner.setSelection(2); // Sell
		waitFor(() -> footer(log).equals("1 of 2 Records."));
		assertEquals("UBL", cell(log.adapter, 0, R.id.txtScrip));

		synchronized (StubServer.broker()) { StubServer.broker().sessions.clear(); } // the server ends the session
		log.onClickRefresh(null);
		waitFor(() -> log.alertDialog.isShowing());
		assertEquals("You are disconnected from server. Please re-login the App !",
				Shadows.shadowOf(log.alertDialog).getMessage().toString());
		for (Dialog d : ShadowDialog.getShownDialogs()) if (d != log.alertDialog) assertFalse(d.isShowing()); // "Please wait..." is gone
		assertEquals("0 Record.", footer(log));
	}

	@Test
	public void consolidatedOutstandingLogAndForeignAccount() throws Exception {
		place("BUY", "OGDC", 100, 97.00);
		place("BUY", "OGDC", 200, 97.50);
		place("SEL", "UBL", 500, 190.00);
		final ConsolidateOutstandingLogActivity log = open(R.id.txtConsolidatedOutLog, ConsolidateOutstandingLogActivity.class);
		waitFor(() -> footer(log).equals("2 of 2 Records."));
		assertEquals("97.33", cell(log.logAdapter, 0, R.id.txtAverage));
		assertEquals("300", cell(log.logAdapter, 0, R.id.txtTotalVolume));

		log.typeSpinner.setSelection(1); // Buy
		waitFor(() -> footer(log).equals("1 of 2 Records."));
		assertEquals("OGDC", cell(log.logAdapter, 0, R.id.txtScrip));

		log.accountSpinner.setSelection(2); // sara's account, which the stub answers with ERR5
		waitFor(() -> footer(log).equals("0 Record."));
		assertEquals(0, log.logAdapter.getCount());
		assertFalse(log.messageDialog.isShowing()); // no message: the screen just shows no rows
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void logoutReplyOpensLoginWithNoMessageLeft() throws Exception {
		login("ali", "ali123");
		LogsActivity logs = Robolectric.buildActivity(LogsActivity.class, tab("Logs")).setup().get();
		logs.onResult("logout");
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(logs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(logs.isFinishing());
		assertNull(shownAlert());
	}

	// ---------------------------------------------------------------- helpers

	private static long place(String side, String symbol, long volume, double price) {
		return StubServer.broker().placeOrder("ali", "1001", side, symbol, "REG", "Limit", volume, price, 0);
	}

	/** Logs in as ali (plus sara's account 2001 in the spinner), starts the Logs tab as its tab intent does and taps one of its controls. */
	private <T extends Activity> T open(int control, Class<T> type) throws Exception {
		login("ali", "ali123");
		AppState.accounts.add(new StringPair("2001", "Sara Ahmed"));
		LogsActivity logs = Robolectric.buildActivity(LogsActivity.class, tab("Logs")).setup().get();
		click(logs, control);
		return next(logs, type);
	}

	private static String footer(Activity log) {
		return text(log, R.id.txtRecordCount);
	}

	private static String cell(BaseAdapter adapter, int position, int id) {
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}
}
