/*
 * Places a resting buy for ali in the stub, opens the cancel screen with its order number as the
 * OrderNumber extra and checks the fields it loads. The first tap on "Cancel Order" must cancel
 * the order in the stub's market, and the second must get the already-cancelled reply. cancel()
 * finds the button by its text and returns the next toast.
 */
package com.rensatra.tick.Order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stub.Broker;
import stub.StubServer;

/** The cancel screen loads the order from the stub and cancels it once. */
public class CancelTest extends AppTestBase {

	/** Taps the "Cancel Order" button and waits for the reply toast. */
	private static String cancel(CancelActivity screen) throws Exception {
		ArrayList<View> found = new ArrayList<>();
		screen.getWindow().getDecorView().findViewsWithText(found, "Cancel Order", View.FIND_VIEWS_WITH_TEXT);
		int shown = ShadowToast.shownToastCount();
		found.get(0).performClick();
		// Comparing against the count from before the tap keeps the earlier cancel's toast from
		// being taken for this reply.
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		return toast();
	}

	@Test
	public void cancelsTheRestingOrderOnce() throws Exception {
		login("ali", "ali123");
		Broker broker = StubServer.broker();
		// At 151.75 the buy is below the 152.80 offer, so it rests open.
		long no = broker.placeOrder("ali", "1001", "BUY", "HBL", "REG", "Limit", 300, 151.75, 0);

		// the outstanding log's cancel button passes the row's order number as a String
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CancelActivity.class);
		intent.putExtra("OrderNumber", String.valueOf(no));
		final CancelActivity screen = Robolectric.buildActivity(CancelActivity.class, intent).setup().get();
		// An empty scrip field means the order has not loaded yet.
		waitFor(() -> text(screen, R.id.txtScrip).length() > 0);
		assertEquals(String.valueOf(no), text(screen, R.id.txtOrderNo));
		assertEquals("Buy", text(screen, R.id.txtBuySell));
		assertEquals("REG", text(screen, R.id.txtMarket));
		assertEquals("Limit", text(screen, R.id.txtOrderType));
		assertEquals("HBL", text(screen, R.id.txtScrip));
		assertEquals("300", text(screen, R.id.txtVolume));
		assertEquals("151.75", text(screen, R.id.txtPrice));
		assertEquals("1001", text(screen, R.id.txtAccount));

		assertEquals("Order " + no + " cancelled successfully", cancel(screen));
		synchronized (broker) {
			assertEquals("Cancelled", broker.market.order(no).status);
		}
		assertEquals("Order already cancelled", cancel(screen));
	}
}
