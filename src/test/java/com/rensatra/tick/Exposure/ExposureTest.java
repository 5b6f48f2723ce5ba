/*
 * Runs the Exposure tab activity under Robolectric against the stub broker and checks what each of
 * its three screens draws. Most tests first place orders on the stub with trade. openExposure then
 * logs in and builds the activity from the tab's recorded intent, so the first load already
 * includes the fills. Replies arrive asynchronously, so every read goes through waitFor:
 * exposureRows polls the linearMain rows until the progress dialog is cleared, and firstRow polls
 * the list adapter. Tests that change the stub's state directly hold the broker's lock while they
 * do it.
 */
package com.rensatra.tick.Exposure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import stub.StubServer;

/**
 * The Exposure tab's three screens against the stub, after trades for the user's account.
 * A 1080x1920 screen: on Robolectric's default one the exposure labels get 40 px, less than its
 * fixed 41 px text line, and AutoResizeTextView cuts them to "".
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ExposureTest extends AppTestBase {

	@Test
	public void exposureShowsTheAccountFigures() throws Exception {
		trade();
		ExposureTabsFragmentActivity tabs = openExposure("ali", "ali123");
		List<String> rows = exposureRows(tabs);
		// Worked figures: Bought 1000 x 152.80 = 152,800; Sold 400 x 152.00 = 60,800; Cash Balance
		// 1,000,000 - 152,800 + 60,800 = 908,000; Open Buy Orders 100 x 90.00 = 9,000 from the
		// unfilled OGDC order; Available Cash 908,000 - 9,000 = 899,000; Market Value is the 600
		// held x 152.00 = 91,200; Profit/Loss 91,200 - (152,800 - 60,800) = -800. Each "-" is a
		// separator row.
		assertEquals("[Account=1001, Title=Ali Khan, Opening Cash=1,000,000.00, -, Bought=152,800.00, Sold=60,800.00,"
				+ " Cash Balance=908,000.00, -, Open Buy Orders=9,000.00, Open Sell Orders=0.00, Available Cash=899,000.00, -,"
				+ " Market Value=91,200.00, Profit/Loss=-800.00, -]", rows.toString());
		// A negative Profit/Loss is drawn red, while the zero case in
		// accountWithNothingShowsZerosAndNoRows expects white.
		assertEquals(tabs.getResources().getColor(R.color.red), profitLossView(tabs).getCurrentTextColor());
	}

	@Test
	public void openPositionShowsARowPerTradedScrip() throws Exception {
		trade();
		ExposureTabsFragmentActivity tabs = openExposure("ali", "ali123");
		assertEquals("Open Position", text(tabs, R.id.btnOpenPosition)); // captions from the login's positionTitles
		click(tabs, R.id.btnOpenPosition);
		View row = firstRow(tabs);
		// The row restates the same trades: 1,000 bought at 152.80, 400 sold at 152.00, 600 net
		// valued at 152.00, the two traded amounts, -800 profit/loss and 91,200 value.
		assertEquals("HBL:REG 1,000 1 152.80 400 1 152.00 600 152.00 152,800.00 60,800.00 -800.00 91,200.00", cells(row, R.id.txtColumn0,
				R.id.txtColumn1, R.id.txtColumn2, R.id.txtColumn3, R.id.txtColumn4, R.id.txtColumn5, R.id.txtColumn6, R.id.txtColumn7,
				R.id.txtColumn8, R.id.txtColumn9, R.id.txtColumn10, R.id.txtColumn11, R.id.txtColumn12));
		assertEquals("1 of 1 Records.", text(tabs, R.id.txtRecordCount));

		// Refresh reloads page 1: ali sells the rest, the position goes flat.
		StubServer.broker().placeOrder("ali", "1001", "SEL", "HBL", "REG", "Limit", 600, 152.00, 0);
		click(tabs, R.id.btnRefresh);
		// txtColumn7 held the net 600 before the refresh. Selling those 600 brings it to 0, and
		// the flat scrip keeps its row, as the unchanged record count shows.
		waitFor(() -> "0".equals(cells(firstRow(tabs), R.id.txtColumn7)));
		assertEquals("1 of 1 Records.", text(tabs, R.id.txtRecordCount));
	}

	@Test
	public void collateralShowsARowPerHeldScrip() throws Exception {
		trade();
		ExposureTabsFragmentActivity tabs = openExposure("ali", "ali123");
		assertEquals("Collateral", text(tabs, R.id.btnCollateral));
		click(tabs, R.id.btnCollateral);
		View row = firstRow(tabs);
		// Settled profit/loss is on the 400 sold, 400 x (152.00 - 152.80) = -320. Unsettled is on
		// the 600 still held, 600 x (152.00 - 152.80) = -480. Together they make the -800 of the
		// exposure screen. The 92,000 transaction amount is 152,800 bought less 60,800 sold.
		assertEquals("HBL:REG 600 1,000 152.80 152.00 400 152.00 91,200.00 92,000.00 91,200.00 -320.00 -480.00", cells(row, R.id.txtScrip,
				R.id.txtNetQty, R.id.txtBuyTotal, R.id.txtBuyAverage, R.id.txtSellAverage, R.id.txtSellTotal, R.id.txtMTMPrice,
				R.id.txtMTMAmount, R.id.txtTransactionAmount, R.id.txtMTM_Amount, R.id.txtSettledProfitLoss, R.id.txtUnsettledProfitLoss));
		assertEquals("1 of 1 Records.", text(tabs, R.id.txtRecordCount));

		// Back to Exposure: the collateral list goes, the exposure rows are loaded again.
		click(tabs, R.id.btnExposure);
		assertTrue(exposureRows(tabs).contains("Profit/Loss=-800.00"));
		// The listView id must be gone from the view tree, so the collateral list is not left
		// behind the exposure rows.
		assertNull(tabs.findViewById(R.id.listView));
	}

	@Test
	public void accountWithNothingShowsZerosAndNoRows() throws Exception {
		trade();
		ExposureTabsFragmentActivity tabs = openExposure("ali", "ali123");
		// Waits for account 1001's figures first, so the spinner is not changed during the initial
		// load.
		exposureRows(tabs);
		((Spinner) tabs.findViewById(R.id.spinnerAccount)).setSelection(1); // 1002: no orders, no trades
		// Polls until the reload for the second account, 1002, has been drawn.
		waitFor(() -> exposureRows(tabs).contains("Account=1002"));
		assertTrue(exposureRows(tabs).contains("Profit/Loss=0.00"));
		// A zero profit/loss is drawn white, not red.
		assertEquals(tabs.getResources().getColor(R.color.white), profitLossView(tabs).getCurrentTextColor());

		click(tabs, R.id.btnCollateral);
		// Waits for 1001's collateral list, so that the wait below sees the 1002 reload and not
		// this first load.
		firstRow(tabs);
		((Spinner) tabs.findViewById(R.id.spinnerAccount)).setSelection(1);
		// As in firstRow, the adapter holds one item beyond the data rows, so a count of 1
		// together with "0 Record." is 1002's empty list.
		waitFor(() -> "0 Record.".equals(text(tabs, R.id.txtRecordCount)) && list(tabs).getAdapter().getCount() == 1);
	}

	@Test
	public void userWithoutAccountIsToldSo() throws Exception {
		// noacc1 has no account, so an alert is shown instead of figures, and no trade is needed.
		openExposure("noacc1", "pass123");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("No account assigned", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void endedSessionShowsTheMessageAndDropsTheWait() throws Exception {
		ExposureTabsFragmentActivity tabs = openExposure("ali", "ali123");
		exposureRows(tabs);
		// Dropping every session under the broker's lock makes the stub treat the refresh as
		// coming from an ended session.
		synchronized (StubServer.broker()) { StubServer.broker().sessions.clear(); }
		click(tabs, R.id.btnRefresh);
		waitFor(() -> tabs.exposureFragment.messageDialog.isShowing());
		assertEquals("You are disconnected from server. Please re-login the App !", shadowOf(tabs.exposureFragment.messageDialog).getMessage().toString());
		// Once the message shows, the wait dialog must be cleared to null, not only hidden.
		assertNull(tabs.exposureFragment.progressDialog);

		// Closing the first message lets shownAlert below find the one raised by the Open Position
		// load.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		click(tabs, R.id.btnOpenPosition);
		waitFor(() -> shownAlert() != null);
		assertEquals("You are disconnected from server. Please re-login the App !", shadowOf(shownAlert()).getMessage().toString());
		// The failed load leaves the open position list with no records.
		assertEquals("0 Record.", text(tabs, R.id.txtRecordCount));
		// no "Please wait..." left behind the message
		for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
			assertTrue(!(d instanceof android.app.ProgressDialog) || !d.isShowing());
	}

	@Test
	public void logoutReplyOpensLoginWithNoMessageLeft() throws Exception {
		trade();
		ExposureTabsFragmentActivity tabs = openExposure("ali", "ali123");
		// Each fragment gets the reply only after its own screen has loaded.
		exposureRows(tabs);
		// onResult is called directly with the reply text, without a server round trip.
		tabs.exposureFragment.onResult("logout");
		assertLoggedOut(tabs);
		click(tabs, R.id.btnOpenPosition);
		firstRow(tabs);
		tabs.openPositionFragment.onResult("logout");
		assertLoggedOut(tabs);
		click(tabs, R.id.btnCollateral);
		firstRow(tabs);
		tabs.collateralFragment.onResult("logout");
		assertLoggedOut(tabs);
	}

	@Test
	public void emptyOpenPositionTitleLeavesTheCaptionEmpty() throws Exception {
		login("ali", "ali123");
		// Set after login, which fills positionTitles, and before the activity is built, which
		// reads it for the captions.
		AppState.positionTitles = "Collateral,"; // the login's positionTitles with no second title
		ExposureTabsFragmentActivity tabs = Robolectric.buildActivity(ExposureTabsFragmentActivity.class, tab("Exposure")).setup().get();
		assertEquals("Collateral", text(tabs, R.id.btnCollateral));
		// A missing second title gives an empty caption instead of an error during setup.
		assertEquals("", text(tabs, R.id.btnOpenPosition));
	}

	@Test
	public void recreatedScreenShowsOneTab() throws Exception {
		login("ali", "ali123");
		ActivityController<ExposureTabsFragmentActivity> controller = Robolectric.buildActivity(ExposureTabsFragmentActivity.class, tab("Exposure")).setup();
		exposureRows(controller.get());
		ExposureTabsFragmentActivity tabs = controller.recreate().get(); // as after a rotation
		ViewGroup place = (ViewGroup) tabs.findViewById(R.id.fragment_place);
		// A single child under fragment_place shows that the recreated activity did not add a
		// second exposure fragment over the restored one.
		assertEquals(1, place.getChildCount());
		exposureRows(tabs);
		click(tabs, R.id.btnOpenPosition);
		// Waits for the list, so the child count is taken after the Open Position screen has
		// replaced the exposure one.
		waitFor(() -> list(tabs) != null);
		assertEquals(1, place.getChildCount());
	}

	/** The screen opened login and finishes, with no message dialog left on it. */
	private static void assertLoggedOut(ExposureTabsFragmentActivity tabs) {
		// Robolectric's getNextStartedActivity takes the intent off its list of started
		// activities, so each of the three checks in the logout test sees the start caused by its
		// own reply.
		assertEquals(LoginActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
		assertTrue(tabs.isFinishing());
		assertNull(shownAlert());
	}

	/** ali buys 1000 HBL at 152.80 and sells 400 at 152.00 (both filled by mm), and leaves a buy of 100 OGDC at 90 open. */
	private static void trade() {
		// 1000 bought less the 400 sold below leaves 600 HBL held, the net quantity that every
		// screen shows.
		StubServer.broker().placeOrder("ali", "1001", "BUY", "HBL", "REG", "Limit", 1000, 152.80, 0);
		StubServer.broker().placeOrder("ali", "1001", "SEL", "HBL", "REG", "Limit", 400, 152.00, 0);
		// 100 x 90.00 = 9,000, the Open Buy Orders figure.
		StubServer.broker().placeOrder("ali", "1001", "BUY", "OGDC", "REG", "Limit", 100, 90.00, 0);
	}

	/** Logs in and starts the Exposure tab's activity with its recorded tab spec's intent. */
	private static ExposureTabsFragmentActivity openExposure(String user, String password) throws Exception {
		// Login comes first because the activity reads the logged-in AppState, such as
		// positionTitles, when it is set up.
		login(user, password);
		Intent intent = tab("Exposure");
		return Robolectric.buildActivity(ExposureTabsFragmentActivity.class, intent).setup().get();
	}

	/** Waits for the drawn exposure rows, "label=value" each; separators give "-". */
	private static List<String> exposureRows(ExposureTabsFragmentActivity tabs) throws Exception {
		// Requiring progressDialog to be null keeps the rows from being read before the reply has
		// been drawn into them.
		waitFor(() -> tabs.findViewById(R.id.linearMain) != null && ((LinearLayout) tabs.findViewById(R.id.linearMain)).getChildCount() > 0
				&& tabs.exposureFragment.progressDialog == null);
		LinearLayout main = (LinearLayout) tabs.findViewById(R.id.linearMain);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < main.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) main.getChildAt(i);
			// A row with fewer than two children is a separator. Values are trimmed, so padding in
			// the drawn text does not reach the comparison.
			rows.add(row.getChildCount() < 2 ? "-"
					: ((TextView) row.getChildAt(0)).getText() + "=" + ((TextView) row.getChildAt(1)).getText().toString().trim());
		}
		return rows;
	}

	private static TextView profitLossView(ExposureTabsFragmentActivity tabs) {
		LinearLayout main = (LinearLayout) tabs.findViewById(R.id.linearMain);
		for (int i = 0; i < main.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) main.getChildAt(i);
			// contentEquals is used because getText returns a CharSequence, which need not be a
			// String.
			if (row.getChildCount() == 2 && "Profit/Loss".contentEquals(((TextView) row.getChildAt(0)).getText())) return (TextView) row.getChildAt(1);
		}
		throw new AssertionError("no Profit/Loss row");
	}

	private static ListView list(ExposureTabsFragmentActivity tabs) {
		return (ListView) tabs.findViewById(R.id.listView);
	}

	/** Waits for the shown list's first data row and returns its view. */
	private static View firstRow(ExposureTabsFragmentActivity tabs) throws Exception {
		// Needs more than one item because the adapter keeps one item beyond the data rows, so a
		// count of 1 is an empty list.
		waitFor(() -> list(tabs) != null && list(tabs).getAdapter().getCount() > 1);
		// A null convertView makes the adapter build a fresh view for position 0.
		return list(tabs).getAdapter().getView(0, null, list(tabs));
	}

	private static String cells(View row, int... ids) {
		StringBuilder sb = new StringBuilder();
		// Cells are joined by single spaces. A space is added only once the builder is non-empty,
		// so an empty first cell drops the space before the second.
		for (int id : ids) sb.append(sb.length() == 0 ? "" : " ").append(((TextView) row.findViewById(id)).getText());
		return sb.toString();
	}
}
