/*
 * Holds shared session state in static fields: the login identity and server codes, the loaded
 * scrip and contract catalogues with their lookup indexes, queued server messages, and shared
 * number formats. DatabaseHelper fills the scrip and contract collections, SessionManager adds to
 * the message map and queue, and resetSession returns the session fields to their starting values.
 */
package com.rensatra.tick.Util;

import android.content.Context;
import android.os.Build;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import com.rensatra.tick.model.IndexItem;
import com.rensatra.tick.model.MarketRate;
import com.rensatra.tick.model.StringPair;
import com.rensatra.tick.model.SymbolQuote;
import com.rensatra.tick.model.TickData;

/**
 * This is an AppState class
 */
public final class AppState {
	

	private static NumberFormat numberFormat = java.text.NumberFormat.getInstance();
	/**
	 * The digit limits are set again on every call, so the shared instance prints up to 4 decimals
	 * and no trailing zeros. For example, 1.234567 becomes 1.2346 under the default half-even
	 * rounding.
	 */
	public static NumberFormat getNumberFormat() {
		numberFormat.setMaximumFractionDigits(4);
		numberFormat.setMinimumFractionDigits(0);
		return numberFormat;
	}
	
	public static String appVersion = "v1.1";
	public static Date sessionDate;
	
	public static String userId = "";
	public static String password = "";
	public static boolean isLoggedIn;
	public static String feedSessionId = "";
	public static int lastReturnCode = -10;
	public static String userCode = "";
	public static String checkPriceLimit;
	public static String accountCode;
	public static String versionDetails;
	public static long sequenceNo = 1;
	public static String positionTitles = "";
	public static String customMessage;
	public static String customErrorMessage = "";

	public static Context appContext;
	public static boolean isSessionExpired;
	/**
	 * ScripLookupList's contains matches on exchange and symbol and ignores case, so callers can
	 * tell when an entry is already present.
	 */
	public static ArrayList<SymbolQuote> scripLookupList = new ScripLookupList();
	/**
	 * SemicolonList's toString puts a ';' after each entry, so [A, B] gives "A;B;". It returns a
	 * fixed placeholder when the list is empty.
	 */
	public static ArrayList<String> scripLabelList = new SemicolonList();
	public static boolean isScripLoaded;
	public static boolean isContractLoaded;
	public static String loginTime = "";
	public static String marketStatus = "";
	public static String preferredAccountNo = "";
	public static String preferredAccountName = "";
	public static String osVersion = Build.VERSION.RELEASE;
	public static String lastLoginDate = "";
	public static String mbpFeed = "";
	public static String mboFeed = "";
	public static String lastMessage = "";
	public static int reloginAttempts = 0;
	public static boolean canShowRelogin = true;
	
	/**
	 * Always shows two decimals with grouping, so 1234.5 prints as 1,234.50.
	 */
	public static DecimalFormat priceFormat = new DecimalFormat("###,###,##0.00");
	public static DecimalFormat volumeFormat = new DecimalFormat("##,###,###,###");
	
	/**
	 * This map is keyed by SymbolQuote.getKey(). The next two maps group scrips by exchange and by
	 * sector.
	 */
	public static Map<String, SymbolQuote> scripMap = new HashMap<String, SymbolQuote>();
	public static Map<String, IndexItem> indexMap = new HashMap<String, IndexItem>();
	public static Map<String, ArrayList<SymbolQuote>> scripsByMarket = new HashMap<String, ArrayList<SymbolQuote>>();
	public static Map<String, ArrayList<SymbolQuote>> scripsBySector = new HashMap<String, ArrayList<SymbolQuote>>();
	public static Map<String, TickData> marketMap = new HashMap<String, TickData>();
	/**
	 * Keyed by LogMessage key. SessionManager.addOrder checks this map so that each key enters
	 * messageQueue only once; the map keeps insertion order.
	 */
	public static LinkedHashMap messagesByKey = new LinkedHashMap();
	
	public static ArrayList messageQueue = new ArrayList();
	/**
	 * The TreeSets keep their entries sorted and unique. scripNames holds "SYMBOL:EXCHANGE"
	 * strings and contractKeys holds "CODE:FUT" strings.
	 */
	public static TreeSet scripSymbols = new TreeSet();
	public static TreeSet contractNames = new TreeSet();
	public static TreeSet scripNames = new TreeSet();
	public static TreeSet contractKeys = new TreeSet();
	public static ArrayList<StringPair> accounts = new ArrayList<StringPair>();
	public static ArrayList orderList = new ArrayList();
	public static ArrayList scripList = new ArrayList();
	public static ArrayList contractData = new ArrayList();
	public static ArrayList<String> marketList = new ArrayList<String>();
	public static Map<String, MarketRate> marketRateMap = new HashMap<String, MarketRate>();

	/**
	 * Returns the session fields to their starting values, except that the preferred account
	 * number and name become null rather than empty. It leaves the contract collections,
	 * scripNames, marketList, marketRateMap and canShowRelogin as they are.
	 */
	public static void resetSession() {
		userId = "";
		password = "";
		feedSessionId = "";
		lastReturnCode = -10;
		userCode = "";
		sequenceNo = 1;
		positionTitles = "";
		loginTime = "";
		marketStatus = "";
		preferredAccountNo = null;
		preferredAccountName = null;
		lastMessage = "";
		
		
		// The collections are cleared in place, so any other code that holds these references also
		// sees them empty.
		scripMap.clear();
		indexMap.clear();
		scripsByMarket.clear();
		scripsBySector.clear();
		marketMap.clear();
		messagesByKey.clear();
		messageQueue.clear();
		scripSymbols.clear();
		scripLabelList.clear();
		scripLookupList.clear();
		
		accounts.clear();
		orderList.clear();
		scripList.clear();
		sessionDate = null;
		
		isSessionExpired = false;
		isContractLoaded = false;
		isScripLoaded = false;
		isLoggedIn = false;
		
		mboFeed = "";
		mbpFeed = "";
		lastLoginDate = "";
		// Setting this back to 0 allows up to 5 automatic relogins in SessionManager again.
		reloginAttempts = 0;
	}



}
