/*
 * Opens the scrip browser after a login and checks its tabs, the lists they fill from AppState and
 * how a tapped row is queued in AppState.scripLookupList for Home. open() builds the activity,
 * openMarket walks from the Market tab into one market's list, and tap lays a list out before
 * clicking a row so its child views exist. The refresh tests compare rowCounts taken before and
 * after a reload, so rows are neither doubled nor lost when the stub is gone. tabHost is static
 * and read straight from ScripTabsFragmentActivity.
 */
package com.rensatra.tick.Scrip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.AppTestBase;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.model.SymbolQuote;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stub.StubServer;

/** The scrip browser opened from Home's search icon, against the stub. */
public class ScripBrowserTest extends AppTestBase {

	@Test
	public void pickAScripOfAMarketQueuesItForHome() throws Exception {
		ScripTabsFragmentActivity browser = open();
		// With the stub's default config the fourth tab is the Contract tab.
		assertEquals("Contract", tabLabel("Tab4"));
		ListView rows = openMarket(browser, "REG");
		// The market list shows every scrip AppState holds for REG.
		assertEquals(AppState.scripsByMarket.get("REG").size(), rows.getAdapter().getCount());
		SymbolQuote scrip = (SymbolQuote) rows.getAdapter().getItem(0);
		tap(rows, 0);
		assertEquals(scrip.getSymbol() + " added to your Profile!", toast());
		assertEquals(1, AppState.scripLookupList.size());
		assertEquals(scrip.getSymbol() + ":REG", AppState.scripLookupList.get(0).getKey());
		// A second tap on the same row is refused, so the queue keeps one entry.
		tap(rows, 0);
		assertEquals(scrip.getSymbol() + " already exists in Profile!", toast());
		assertEquals(1, AppState.scripLookupList.size());
		browser.findViewById(R.id.back).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void searchInAMarketListStaysInThatMarket() throws Exception {
		final ListView rows = openMarket(open(), "REG");
		((TextView) ((View) rows.getParent()).findViewById(R.id.generalSearch)).setText("ogdc");
		waitFor(() -> rows.getAdapter().getCount() == 1);
		assertEquals("OGDC:REG", ((SymbolQuote) rows.getAdapter().getItem(0)).getKey());
		// the fast-scroll index describes the rows left, not the whole market
		assertArrayEquals(new Object[] {"O"}, ((SectionIndexer) rows.getAdapter()).getSections());
		assertEquals(0, ((SectionIndexer) rows.getAdapter()).getSectionForPosition(0));
	}

	@Test
	public void theFiftyLimitCountsThePicksQueuedForHome() throws Exception {
		ScripTabsFragmentActivity browser = open();
		// Tab1 lists every scrip; the wait covers both the adapter being set and the loading
		// dialog closing.
		final ScripListFragment all = (ScripListFragment) browser.getSupportFragmentManager().findFragmentByTag("Tab1");
		waitFor(() -> all.listView.getAdapter() != null && !all.progressDialog.isShowing());
		// 48 on Home plus two queued picks make 50, so the third pick is refused: the limit adds
		// both lists.
		for (int i = 0; i < 48; i++) AppState.scripLabelList.add("S" + i + ":REG"); // Home already holds 48
		tap(all.listView, 0);
		tap(all.listView, 1);
		assertEquals(2, AppState.scripLookupList.size());
		tap(all.listView, 2);
		assertEquals("You can't add more than 50 scrips!", toast());
		assertEquals(2, AppState.scripLookupList.size());
	}

	@Test
	public void refreshReloadsWithoutDoublingRows() throws Exception {
		final ScripTabsFragmentActivity browser = open();
		Map<String, Integer> before = rowCounts();
		// Keeping the first objects lets the test show that the reload built new objects instead
		// of keeping the old ones.
		final Object scrip = AppState.scripList.get(0), contract = AppState.contractData.get(0);
		browser.findViewById(R.id.refresh).performClick();
		// The dialog first shows the contract reload message, then closes once both reloads are
		// done.
		waitFor(() -> "Reloading Contract...".equals(String.valueOf(shadowOf(browser.progressDialog).getMessage()))
				&& !browser.progressDialog.isShowing());
		assertNotSame(scrip, AppState.scripList.get(0));
		assertNotSame(contract, AppState.contractData.get(0));
		// Equal counts after reloading show the rows were replaced, not appended to the old ones.
		assertEquals(before, rowCounts());
		assertEquals(AppState.scripsByMarket.get("ODL").size(), openMarket(browser, "ODL").getAdapter().getCount());
	}

	@Test
	public void refreshWithTheServerGoneClosesTheDialog() throws Exception {
		final ScripTabsFragmentActivity browser = open();
		Map<String, Integer> before = rowCounts();
		// With the stub stopped the reload fails, yet the dialog closes and the rows already
		// loaded stay.
		StubServer.stop();
		browser.findViewById(R.id.refresh).performClick();
		waitFor(() -> "Reloading Contract...".equals(String.valueOf(shadowOf(browser.progressDialog).getMessage()))
				&& !browser.progressDialog.isShowing());
		assertEquals(before, rowCounts());
	}

	@Test
	public void contractTabListsContractsAndQueuesThem() throws Exception {
		ScripTabsFragmentActivity browser = open();
		ScripTabsFragmentActivity.tabHost.setCurrentTabByTag("Tab4");
		final ContractActivity tab = (ContractActivity) browser.getSupportFragmentManager().findFragmentByTag("Tab4");
		waitFor(() -> tab.listView.getAdapter() != null && !tab.progressDialog.isShowing());
		// The stub lists three contracts, and a picked contract is queued under the FUT market.
		assertEquals(3, tab.listView.getAdapter().getCount());
		tap(tab.listView, 0);
		String code = AppState.scripLookupList.get(0).getSymbol();
		assertEquals(code + ":FUT", AppState.scripLookupList.get(0).getKey());
		assertEquals(code + " added to your Profile!", toast());
		tab.searchField.setText("crude");
		waitFor(() -> tab.listView.getAdapter().getCount() == 1);
		assertArrayEquals(new Object[] {"C"}, ((SectionIndexer) tab.listView.getAdapter()).getSections());
		assertEquals(0, ((SectionIndexer) tab.listView.getAdapter()).getSectionForPosition(0));
	}

	@Test
	public void searchingAfterAReloadThatListsNothing() throws Exception {
		final ScripTabsFragmentActivity browser = open();
		ScripTabsFragmentActivity.tabHost.setCurrentTabByTag("Tab3");
		ListView sectors = (ListView) browser.findViewById(android.R.id.list);
		// After this reload both the scrip and contract lists are empty.
		StubServer.broker().market.instruments.clear(); // the server now lists no scrips and no contracts
		browser.findViewById(R.id.refresh).performClick();
		waitFor(() -> "Reloading Contract...".equals(String.valueOf(shadowOf(browser.progressDialog).getMessage()))
				&& !browser.progressDialog.isShowing());
		// The sector list was filled when the tab opened, so tapping its first name still opens a
		// sector.
		tap(sectors, 0); // the sector list still shows the names it was opened with
		waitFor(() -> browser.getSupportFragmentManager().findFragmentByTag("SectorSub") != null);
		final SectorFragment sector = (SectorFragment) browser.getSupportFragmentManager().findFragmentByTag("SectorSub");
		waitFor(() -> sector.progressDialog != null && !sector.progressDialog.isShowing());
		((TextView) sector.getView().findViewById(R.id.sectorSearch)).setText("hbl");
		// Searching an empty sector leaves the list with no adapter instead of failing.
		assertNull(sector.listView.getAdapter());
		ScripTabsFragmentActivity.tabHost.setCurrentTabByTag("Tab4");
		final ContractActivity tab = (ContractActivity) browser.getSupportFragmentManager().findFragmentByTag("Tab4");
		waitFor(() -> tab.progressDialog != null && !tab.progressDialog.isShowing());
		tab.searchField.setText("crude");
		assertNull(tab.listView.getAdapter());
	}

	@Test
	public void noContractTabWithoutThePmexFlag() throws Exception {
		// Turning the PMEX flag off leaves three tabs, with Sector third and no Tab4.
		StubServer.broker().config.put("PMEX", "off");
		open();
		assertEquals("Sector", tabLabel("Tab3"));
		assertNull(shadowOf(ScripTabsFragmentActivity.tabHost).getSpecByTag("Tab4"));
	}

	/** Logs in, then opens the browser with the intent Home's search icon (ScripTabsOpener) sends. */
	private ScripTabsFragmentActivity open() throws Exception {
		// login returns the context used as the intent's source, the same way Home starts the
		// browser.
		AppState.scripLookupList.clear(); // static, so it outlives the previous test
		Intent intent = new Intent(login("ali", "ali123"), ScripTabsFragmentActivity.class);
		return Robolectric.buildActivity(ScripTabsFragmentActivity.class, intent).setup().get();
	}

	/** Taps the market on the Market tab and returns the list of its scrips once filled. */
	private static ListView openMarket(ScripTabsFragmentActivity browser, String market) throws Exception {
		ScripTabsFragmentActivity.tabHost.setCurrentTabByTag("Tab2");
		final ListView markets = (ListView) browser.findViewById(android.R.id.list);
		waitFor(() -> markets.getAdapter() != null && markets.getAdapter().getCount() > 0);
		List<String> names = new ArrayList<>();
		// Each market row begins with the market code followed by a space, so the first word is
		// compared with the market asked for.
		for (int i = 0; i < markets.getAdapter().getCount(); i++) names.add(((String) markets.getAdapter().getItem(i)).split(" ")[0]);
		tap(markets, names.indexOf(market));
		waitFor(() -> browser.getSupportFragmentManager().findFragmentByTag("MarketSub") != null);
		final MarketListFragment sub = (MarketListFragment) browser.getSupportFragmentManager().findFragmentByTag("MarketSub");
		// The list, its adapter and the end of loading are all awaited, since the fragment fills
		// them after it is added.
		waitFor(() -> sub.listView != null && sub.listView.getAdapter() != null && !sub.progressDialog.isShowing());
		return sub.listView;
	}

	/** Lays the list out and taps the row at the position, as a finger would. */
	private static void tap(ListView list, int position) {
		// Measuring at 480 by 4000 px and laying out gives the list child views for the first
		// rows; getChildAt returns views only for rows that fit.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	/** The label of the tab that the browser added under the tag (Robolectric records the specs). */
	private static String tabLabel(String tag) {
		return shadowOf(shadowOf(ScripTabsFragmentActivity.tabHost).getSpecByTag(tag)).getIndicatorLabel();
	}

	/** The rows the Market and Sector lists and the Contract tab draw from. */
	private static Map<String, Integer> rowCounts() {
		// Prefixes keep market and sector names from sharing a key, and TreeMap sorts the keys so
		// a failed comparison prints in a fixed order.
		Map<String, Integer> counts = new TreeMap<>();
		for (Map.Entry<String, ArrayList<SymbolQuote>> e : AppState.scripsByMarket.entrySet()) counts.put("market " + e.getKey(), e.getValue().size());
		for (Map.Entry<String, ArrayList<SymbolQuote>> e : AppState.scripsBySector.entrySet()) counts.put("sector " + e.getKey(), e.getValue().size());
		counts.put("all", AppState.scripList.size());
		counts.put("contracts", AppState.contractData.size());
		return counts;
	}
}
