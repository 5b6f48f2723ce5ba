/*
 * Drives the order screen against the stub server and covers several cases. These are opening it
 * with scrip and market extras, a buy that rests and a sell that trades against it, and orders
 * refused by the screen or the stub. They also include the volume and price settings dialogs with
 * their stored defaults, dialogs across recreation, the index feed after a short reply, and a
 * scrip change with its price rules. The helpers open the screen and wait for its first rate, type
 * and confirm a trade and return the reply toast, fetch a DialogFragment's dialog by tag, and copy
 * ali's orders out of the stub market under the broker's lock.
 */
package com.rensatra.tick.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Util.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.Broker;
import stub.Market;
import stub.StubServer;

/** The order screen shows the scrip's live rate and caps and places orders against the stub. */
public class OrderTest extends AppTestBase {

	/** Opens the order screen with the extras Home's order button puts on its intent, and waits for the first rate. */
	private static OrderActivity openOrder(String scrip, String market) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		intent.putExtra("Scrip", scrip);
		intent.putExtra("Market", market);
		final OrderActivity order = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		// Moves the main looper one second ahead, then waits until the lower cap is no longer "0",
		// the text it shows before the first rate reply.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> !text(order, R.id.txtLowerLock).equals("0"));
		return order;
	}

	/** Types price, volume and PIN, taps the trade button, submits the confirmation and waits for the reply toast. */
	private static String trade(OrderActivity order, String price, String volume, String pin) throws Exception {
		((EditText) order.findViewById(R.id.txtPriceInput)).setText(price);
		((EditText) order.findViewById(R.id.txtVolumeIncrementInput)).setText(volume);
		((EditText) order.findViewById(R.id.txtPIN)).setText(pin);
		// The toast count taken before the tap tells the reply toast apart from earlier ones.
		int shown = ShadowToast.shownToastCount();
		click(order, R.id.btnTrade);
		AlertDialog confirm = shownAlert();
		assertNotNull(confirm);
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Also waiting for the trade button to be enabled again means the next trade starts from a
		// screen that has finished this one.
		waitFor(() -> ShadowToast.shownToastCount() > shown && order.findViewById(R.id.btnTrade).isEnabled());
		return toast();
	}

	/** Taps the index-th view showing the text (the steppers' "+" buttons come volume, price, limit price). */
	private static void tap(Activity activity, String text, int index) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(index).performClick();
	}

	/** The dialog of the DialogFragment shown under the tag, once the fragment manager has added it. */
	private static AlertDialog dialog(OrderActivity order, String tag) {
		shadowOf(Looper.getMainLooper()).idle();
		// If no fragment has the tag, findFragmentByTag returns null and this line throws a
		// NullPointerException.
		return (AlertDialog) ((DialogFragment) order.getFragmentManager().findFragmentByTag(tag)).getDialog();
	}

	private static List<Market.Order> ordersOf(String user) {
		Broker broker = StubServer.broker();
		List<Market.Order> list = new ArrayList<>();
		// The list holds the market's own Order objects, so fields read later, such as remaining,
		// reflect later trades. The tests take index 0 and 1 as ali's first and second order.
		synchronized (broker) {
			for (Market.Order o : broker.market.orders) if (o.user.equals(user)) list.add(o);
		}
		return list;
	}

	@Test
	public void buyRestsAndSellTradesAgainstIt() throws Exception {
		login("ali", "ali123");
		final OrderActivity order = openOrder("HBL", "REG");
		// caps from the previous close 152.40 -/+ 7.5 %, best bid and offer from the seeded book
		assertEquals("140.97", text(order, R.id.txtLowerLock));
		assertEquals("163.83", text(order, R.id.txtUpperLock));
		assertEquals("152.00", text(order, R.id.txtBuy));
		assertEquals("152.80", text(order, R.id.txtSell));
		assertEquals("BUY", text(order, R.id.btnTrade));
		waitFor(() -> text(order, R.id.indexValue).equals("40,000.00")); // KSE 100 from the index feed

		assertEquals("Order has been sent to Trade Server.", trade(order, "152.50", "300", "1234"));
		// A buy at 152.50 sits between the 152.00 bid and the 152.80 offer, so it rests with all
		// 300 open.
		Market.Order buy = ordersOf("ali").get(0);
		assertEquals("1001", buy.account);
		assertEquals("Open", buy.status);
		assertEquals(152.50, buy.price, 0.001);
		assertEquals(300, buy.remaining);
		// A sent order clears the PIN box.
		assertEquals("", text(order, R.id.txtPIN));

		((Spinner) order.findViewById(R.id.spinnerTrade)).setSelection(1);
		((Spinner) order.findViewById(R.id.spinnerAccount)).setSelection(1);
		// Running the looper lets the spinner selections reach their listeners before the button
		// text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("SELL", text(order, R.id.btnTrade));
		assertEquals("Order has been sent to Trade Server.", trade(order, "152.50", "100", "1234"));
		Market.Order sell = ordersOf("ali").get(1);
		// Account spinner position 1 is ali's account 1002.
		assertEquals("1002", sell.account);
		assertEquals("Filled", sell.status);
		// The 100 sell at 152.50 meets the resting buy at its price, so the sell is filled and the
		// buy drops from 300 to 200.
		assertEquals(200, buy.remaining);
		Market.Trade t;
		synchronized (StubServer.broker()) {
			t = StubServer.broker().market.trades.get(0);
		}
		// The trade links the two stub Order objects themselves and is priced at the resting buy's
		// 152.50.
		assertTrue(t.buy == buy && t.sell == sell);
		assertEquals(152.50, t.price, 0.001);

		// the next rate poll shows the trade's price and the new best bid
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSettings.rateRefreshMs));
		waitFor(() -> text(order, R.id.txtLastTradePrice).equals("152.50"));
		// After the trade, the best bid is ali's own remaining 200 at 152.50.
		assertEquals("152.50", text(order, R.id.txtBuy));
		assertEquals("200", text(order, R.id.txtBuyVolume));
		assertEquals("100(0.36%)", text(order, R.id.txtVolume)); // share of the ALL SHR figure
	}

	@Test
	public void refusedOrders() throws Exception {
		login("ali", "ali123");
		final OrderActivity order = openOrder("HBL", "REG");
		((EditText) order.findViewById(R.id.txtVolumeIncrementInput)).setText("");
		// The toast is read right after the click, without waiting, so the empty-volume check
		// happens within the click itself.
		click(order, R.id.btnTrade);
		assertEquals("Please enter volume!", toast());

		assertEquals("Invalid PIN", trade(order, "152.50", "100", "9999"));
		// A wrong PIN gets "Invalid PIN" and no order reaches the stub market.
		assertTrue(ordersOf("ali").isEmpty());

		synchronized (StubServer.broker()) {
			StubServer.broker().sessions.clear(); // the server has ended the session
		}
		((EditText) order.findViewById(R.id.txtPIN)).setText("1234");
		click(order, R.id.btnTrade);
		// Confirming with no session left ends in the disconnected alert, and still no order is
		// placed.
		shownAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> order.findViewById(R.id.btnTrade).isEnabled() && shownAlert() != null);
		assertEquals("You are disconnected from server. Please re-login the App !",
				shadowOf(shownAlert()).getMessage().toString());
		assertTrue(ordersOf("ali").isEmpty());
	}

	@Test
	public void settingsDialogsSetTheStepsAndDefaults() throws Exception {
		login("ali", "ali123");
		OrderActivity order = openOrder("HBL", "REG");

		click(order, R.id.btnVolumeSettings);
		AlertDialog volume = dialog(order, "order_volume_setting");
		assertEquals("100", ((EditText) volume.findViewById(R.id.txtScripInput)).getText().toString());
		((EditText) volume.findViewById(R.id.txtScripInput)).setText("500");
		((EditText) volume.findViewById(R.id.txtVolumeIncrementInput)).setText("49");
		volume.findViewById(R.id.btnVolumeIncrementPlus).performClick();
		// The default volume becomes 500 and the step of 49 is raised to 50 by the dialog's plus
		// button, so the main "+" then gives 500 + 50 = 550.
		volume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("500", text(order, R.id.txtVolumeIncrementInput));
		tap(order, "+", 0);
		assertEquals("550", text(order, R.id.txtVolumeIncrementInput));

		click(order, R.id.btnPriceSettings);
		AlertDialog price = dialog(order, "order_price_setting");
		assertEquals("0.01", ((EditText) price.findViewById(R.id.txtPriceInput)).getText().toString());
		// The dialog's plus raises the price step from 0.01 to 0.02, so 152.50 + 0.02 = 152.52.
		price.findViewById(R.id.btnPricePlus).performClick();
		price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) order.findViewById(R.id.txtPriceInput)).setText("152.50");
		tap(order, "+", 1);
		assertEquals("152.52", text(order, R.id.txtPriceInput));

		// both are kept in the preferences for the next order screen
		OrderActivity next = openOrder("HBL", "REG");
		// A new screen starts from the stored default of 500 and the step of 50.
		assertEquals("500", text(next, R.id.txtVolumeIncrementInput));
		tap(next, "+", 0);
		assertEquals("550", text(next, R.id.txtVolumeIncrementInput));
		click(next, R.id.btnPriceSettings);
		price = dialog(next, "order_price_setting");
		assertEquals("0.02", ((EditText) price.findViewById(R.id.txtPriceInput)).getText().toString());

		// OK on a cleared field keeps what was stored
		((EditText) price.findViewById(R.id.txtPriceInput)).setText("");
		price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(next, R.id.btnVolumeSettings);
		volume = dialog(next, "order_volume_setting");
		((EditText) volume.findViewById(R.id.txtScripInput)).setText("");
		volume.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(next, R.id.btnPriceSettings);
		assertEquals("0.02", ((EditText) dialog(next, "order_price_setting").findViewById(R.id.txtPriceInput)).getText().toString());
		click(next, R.id.btnVolumeSettings);
		assertEquals("500", ((EditText) dialog(next, "order_volume_setting").findViewById(R.id.txtScripInput)).getText().toString());
	}

	@Test
	public void settingsDialogsAfterTheScreenIsRecreated() throws Exception {
		login("ali", "ali123");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class);
		intent.putExtra("Scrip", "HBL");
		intent.putExtra("Market", "REG");
		ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
		click(controller.get(), R.id.btnPriceSettings);
		// The dialog is opened before the first recreation so that there is one to restore.
		dialog(controller.get(), "order_price_setting");
		controller.recreate(); // a rotation
		// The price dialog comes back with the recreated screen, and its OK still reaches the new
		// activity's price box.
		AlertDialog price = dialog(controller.get(), "order_price_setting");
		((EditText) price.findViewById(R.id.txtPriceInput)).setText("0.05");
		price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0.05", text(controller.get(), R.id.txtPriceInput));

		// the new screen does not wait for these two, so they close and open again on a tap
		click(controller.get(), R.id.btnVolumeSettings);
		dialog(controller.get(), "order_volume_setting");
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(controller.get().getFragmentManager().findFragmentByTag("order_volume_setting"));
		click(controller.get(), R.id.txtScrip);
		dialog(controller.get(), "order_scrip_setting");
		controller.recreate();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(controller.get().getFragmentManager().findFragmentByTag("order_scrip_setting"));
		click(controller.get(), R.id.txtScrip);
		// Opened again on the recreated screen, the scrip dialog is filled with the current scrip.
		assertEquals("HBL", ((EditText) dialog(controller.get(), "order_scrip_setting").findViewById(R.id.txtScripInput)).getText().toString());
	}

	@Test
	public void indicesKeepComingAfterAShortReply() throws Exception {
		login("ali", "ali123");
		final OrderActivity order = openOrder("HBL", "REG");
		waitFor(() -> text(order, R.id.indexValue).equals("40,000.00"));
		Map<String, Double> indices = StubServer.broker().market.indexBase;
		Map<String, Double> all;
		synchronized (StubServer.broker()) {
			// A copy of the full map is kept so it can be put back after the short reply.
			all = new LinkedHashMap<>(indices);
			// Keeping only KSE100 makes the next indices reply shorter than the first.
			indices.keySet().retainAll(List.of("KSE100")); // the server lists one index
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSettings.indicesRefreshMs));
		// The refresh task being posted again shows the short reply was handled and polling goes
		// on.
		waitFor(() -> order.marketHandler.hasCallbacks(order.marketRefreshTask)); // that reply is handled
		synchronized (StubServer.broker()) {
			// With all indices back and KSE100 at 41,000, the next poll must show the new value.
			indices.putAll(all);
			indices.put("KSE100", 41000.0);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSettings.indicesRefreshMs));
		waitFor(() -> text(order, R.id.indexValue).equals("41,000.00"));
	}

	@Test
	public void scripChangeAndPriceRules() throws Exception {
		login("ali", "ali123");
		final OrderActivity order = openOrder("HBL", "REG");
		// a paste into the price box is held to nine digits before the point and two after it
		EditText priceBox = (EditText) order.findViewById(R.id.txtPriceInput);
		priceBox.requestFocus();
		priceBox.setText("152");
		ClipboardManager clipboard = (ClipboardManager) order.getSystemService(Context.CLIPBOARD_SERVICE);
		for (String paste : new String[]{"1234567", "123456", ".555", ".55"}) {
			clipboard.setPrimaryClip(ClipData.newPlainText(null, paste));
			priceBox.setSelection(priceBox.length());
			priceBox.onTextContextMenuItem(android.R.id.paste);
		}
		// Pasting "1234567" would give ten digits before the point and ".555" three after it, so
		// both are refused. "123456" and ".55" go in, giving 152123456.55.
		assertEquals("152123456.55", priceBox.getText().toString());
		((EditText) order.findViewById(R.id.txtPIN)).setText("1234");

		click(order, R.id.txtScrip);
		AlertDialog change = dialog(order, "order_scrip_setting");
		((EditText) change.findViewById(R.id.txtScripInput)).setText("UBL");
		change.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", text(order, R.id.txtPriceInput));
		click(order, R.id.btnTrade); // the price box holds the "0" the change wrote
		// A price of "0" is refused as if none had been entered.
		assertEquals("Please enter price!", toast());

		// the next rate poll brings the new scrip's name and caps
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppSettings.rateRefreshMs));
		waitFor(() -> text(order, R.id.txtScripName).equals("United Bank Limited"));
		// These equal 188.75 moved down and up by 7.5 %: 174.59 and 202.91 after rounding to two
		// places.
		assertEquals("174.59", text(order, R.id.txtLowerLock));
		assertEquals("202.91", text(order, R.id.txtUpperLock));

		((EditText) order.findViewById(R.id.txtPriceInput)).setText("203.00");
		click(order, R.id.btnTrade);
		// 203.00 is above the 202.91 upper cap.
		assertEquals("Price must be in range!", toast());

		synchronized (StubServer.broker()) {
			StubServer.broker().config.put("marketStatus", "Closed");
		}
		// With the stub's marketStatus set to "Closed", the confirmed order gets "Market is
		// closed." and never reaches the market.
		assertEquals("Market is closed.", trade(order, "188.00", "100", "1234"));
		assertTrue(ordersOf("ali").isEmpty());
	}
}
