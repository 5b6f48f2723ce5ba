/*
 * Opens the MBO tab after a login, picks HBL and checks the book it shows. This covers the bid and
 * offer rows with price, volume and order number, the price caps, and the total volume and average
 * price for each side. An opposite stub order then fills ali's bid, and once the main looper runs,
 * the screen must drop that order. A second pick shows UBL while the cached HBL scrip entry stays
 * as it was. The other test clears the stub's sessions so the subscription is refused, and checks
 * that the progress dialog closes with nothing filled in.
 */
package com.rensatra.tick.Mbo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stub.Broker;
import stub.StubServer;

/** The MBO tab shows the picked scrip's resting orders, best first, and follows the book. */
public class MboTest extends AppTestBase {

	@Test
	public void showsOrdersByPriceAndFollowsATrade() throws Exception {
		login("ali", "ali123");
		Broker broker = StubServer.broker();
		long mine = broker.placeOrder("ali", "1001", "BUY", "HBL", "REG", "Limit", 1000, 152.20, 0);

		final MboActivity mbo = Robolectric.buildActivity(MboActivity.class, tab("MBO")).setup().get();
		pick((AutoCompleteTextView) mbo.findViewById(R.id.autoCompleteScrip), "HBL:REG");
		waitFor(() -> text(mbo, R.id.txtBuyTotalVolume).length() > 0 && text(mbo, R.id.txtUpperCap).length() > 0);
		assertEquals("HBL", text(mbo, R.id.autoCompleteScrip));
		assertEquals("REG", text(mbo, R.id.txtMarket));
		assertEquals("Habib Bank Limited", text(mbo, R.id.txtCompanyName));
		// The caps are 152.40 moved down and up by 7.5 %: 152.40 × 0.925 = 140.97 and 152.40 ×
		// 1.075 = 163.83.
		assertEquals("140.97", text(mbo, R.id.txtLowerLock));
		assertEquals("163.83", text(mbo, R.id.txtUpperCap));
		assertEquals("152.20", text(mbo, R.id.txtBP0));
		assertEquals("1,000", text(mbo, R.id.txtBV0));
		assertEquals(String.valueOf(mine), text(mbo, R.id.txtBF0));
		assertEquals("152.00", text(mbo, R.id.txtBP1));
		assertEquals("151.50", text(mbo, R.id.txtBP2));
		assertEquals("", text(mbo, R.id.txtBP3));
		assertEquals("152.80", text(mbo, R.id.txtSP0));
		assertEquals("153.20", text(mbo, R.id.txtSP1));
		assertEquals("16,000", text(mbo, R.id.txtBuyTotalVolume));
		// After the fill, the 15,000 left at 152.00 and 151.50 solves to 5,000 and 10,000. So the
		// average is (1,000 × 152.20 + 5,000 × 152.00 + 10,000 × 151.50) / 16,000 = 2,427,200 /
		// 16,000 = 151.70.
		assertEquals("151.70", text(mbo, R.id.txtBuyAveragePrice));
		assertEquals("13,000", text(mbo, R.id.txtSellTotalVolume));
		assertEquals("153.05", text(mbo, R.id.txtSellAveragePrice));

		broker.placeOrder("mm", "9001", "SEL", "HBL", "REG", "Limit", 1000, 152.20, 0); // fills my order
		// Runs the main looper's delayed work for up to AppSettings.requestTimeoutMs before
		// waiting for the book to change.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSettings.requestTimeoutMs));
		waitFor(() -> text(mbo, R.id.txtBP0).equals("152.00"));
		assertEquals("151.50", text(mbo, R.id.txtBP1));
		assertEquals("", text(mbo, R.id.txtBP2));
		assertEquals("15,000", text(mbo, R.id.txtBuyTotalVolume));

		// another pick subscribes that scrip and leaves the loaded HBL quote as it was
		pick((AutoCompleteTextView) mbo.findViewById(R.id.autoCompleteScrip), "UBL:REG");
		waitFor(() -> text(mbo, R.id.txtBP0).equals("188.00"));
		assertEquals("United Bank Limited", text(mbo, R.id.txtCompanyName));
		assertEquals("189.50", text(mbo, R.id.txtSP0));
		assertEquals("", text(mbo, R.id.txtBP1));
		assertEquals("HBL", AppState.scripMap.get("HBL:REG").getSymbol());
		assertEquals("REG", AppState.scripMap.get("HBL:REG").getExchange());
	}

	@Test
	public void aRefusedSubscriptionClosesTheSpinner() throws Exception {
		login("ali", "ali123");
		synchronized (StubServer.broker()) {
			StubServer.broker().sessions.clear(); // the server has ended the session: feed answers ENDUP
		}
		final MboActivity mbo = Robolectric.buildActivity(MboActivity.class, tab("MBO")).setup().get();
		pick((AutoCompleteTextView) mbo.findViewById(R.id.autoCompleteScrip), "HBL:REG");
		assertTrue(mbo.progressDialog.isShowing());
		final ProgressDialog spinner = mbo.progressDialog;
		waitFor(() -> !spinner.isShowing());
		assertEquals("", text(mbo, R.id.txtBuyTotalVolume));
	}
}
