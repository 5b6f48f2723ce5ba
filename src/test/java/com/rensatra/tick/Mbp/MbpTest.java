/*
 * Opens the MBP tab after ali places a 500 sell at 98.60, picks OGDC and checks the price levels
 * it shows. This covers order count, volume and price per level, the caps, and the totals and
 * averages for each side. A 20,000 buy from sara then takes the older order at 98.60, and the
 * level must shrink to ali's 500. The other test clears the stub's sessions and checks that the
 * refused subscription closes the progress dialog.
 */
package com.rensatra.tick.Mbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.AutoCompleteTextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Util.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import stub.Broker;
import stub.StubServer;

/** The MBP tab shows the picked scrip's resting volume per price level and follows the book. */
public class MbpTest extends AppTestBase {

	@Test
	public void showsVolumeByPriceAndFollowsATrade() throws Exception {
		login("ali", "ali123");
		Broker broker = StubServer.broker();
		broker.placeOrder("ali", "1001", "SEL", "OGDC", "REG", "Limit", 500, 98.60, 0);

		final MbpActivity mbp = Robolectric.buildActivity(MbpActivity.class, tab("MBP")).setup().get();
		pick((AutoCompleteTextView) mbp.findViewById(R.id.autoCompleteScrip), "OGDC:REG");
		waitFor(() -> text(mbp, R.id.txtSellTotalVolume).length() > 0 && text(mbp, R.id.txtUpperCap).length() > 0);
		assertEquals("Oil & Gas Development Company", text(mbp, R.id.txtCompanyName));
		assertEquals("90.93", text(mbp, R.id.txtLowerLock));
		assertEquals("105.67", text(mbp, R.id.txtUpperCap));
		// seeded 98.60 x 20,000 and mine 98.60 x 500 make one level of two orders
		assertEquals("2", text(mbp, R.id.txtSF0));
		assertEquals("20,500", text(mbp, R.id.txtSV0));
		assertEquals("98.60", text(mbp, R.id.txtSP0));
		assertEquals("1", text(mbp, R.id.txtSF1));
		assertEquals("99.00", text(mbp, R.id.txtSP1));
		assertEquals("98.00", text(mbp, R.id.txtBP0));
		assertEquals("97.80", text(mbp, R.id.txtBP1));
		assertEquals("30,500", text(mbp, R.id.txtSellTotalVolume));
		// The 30,500 total leaves 10,000 at 99.00, and (20,500 × 98.60 + 10,000 × 99.00) / 30,500
		// = 3,011,300 / 30,500 ≈ 98.73.
		assertEquals("98.73", text(mbp, R.id.txtSellAveragePrice));
		assertEquals("35,000", text(mbp, R.id.txtBuyTotalVolume));
		assertEquals("97.91", text(mbp, R.id.txtBuyAveragePrice));

		broker.placeOrder("sara", "2001", "BUY", "OGDC", "REG", "Limit", 20000, 98.60, 0); // takes the older 20,000 first
		// Runs the main looper's delayed work for up to AppSettings.pingTimeoutMs so the screen
		// can pick up the trade.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSettings.pingTimeoutMs));
		waitFor(() -> text(mbp, R.id.txtSV0).equals("500"));
		assertEquals("1", text(mbp, R.id.txtSF0));
		// With 20,000 taken at 98.60, 500 + 10,000 = 10,500 remain on the sell side.
		assertEquals("10,500", text(mbp, R.id.txtSellTotalVolume));
	}

	@Test
	public void aRefusedSubscriptionClosesTheSpinner() throws Exception {
		login("ali", "ali123");
		synchronized (StubServer.broker()) {
			StubServer.broker().sessions.clear(); // the server has ended the session: feed answers ENDUP
		}
		final MbpActivity mbp = Robolectric.buildActivity(MbpActivity.class, tab("MBP")).setup().get();
		pick((AutoCompleteTextView) mbp.findViewById(R.id.autoCompleteScrip), "HBL:REG");
		assertTrue(mbp.progressDialog.isShowing());
		final ProgressDialog spinner = mbp.progressDialog;
		waitFor(() -> !spinner.isShowing());
		assertEquals("", text(mbp, R.id.txtBuyTotalVolume));
	}
}
