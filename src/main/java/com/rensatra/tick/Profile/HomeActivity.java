/*
 * Drives the home screen: it shows the chosen market index, the market status and the user's saved
 * scrip list, and lets the user add, remove and order scrips. onCreate builds the views, dialogs
 * and index spinner; onStart loads or reattaches the scrip list; onResume subscribes to the feed,
 * restarts the message timer and schedules two Handler polls, which onPause and onStop cancel. The
 * static process methods and processMarketFeed parse server replies into the shared AppState maps
 * and marketStatus, reschedule their own poll, and pass view updates to runnables posted on the UI
 * thread. Logout stops the timer, sends a LogOut request and returns to the login screen.
 */
package com.rensatra.tick.Profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.InputType;
import android.text.method.TextKeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.AutoResizeTextView;
import com.rensatra.tick.Component.MainTabActivity;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Order.OrderActivity;
import com.rensatra.tick.Settings.SettingsActivity;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.LogoutListener;
import com.rensatra.tick.Util.PingRunnable;
import com.rensatra.tick.Util.PriceTrend;
import com.rensatra.tick.adapters.ProfileManager;
import com.rensatra.tick.model.IndexItem;
import com.rensatra.tick.model.SymbolQuote;
import com.rensatra.tick.model.TickData;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

public class HomeActivity extends Activity implements LogoutListener{
	/**
	 * Raw '$'-separated records from the last indices reply, filled by processIndices.
	 */
	String[] indexParts;
	/**
	 * Index shown by updateIndexDisplay; replaced from AppState.indexMap on each update.
	 */
	IndexItem selectedIndex = new IndexItem();
	private AutoCompleteTextView searchInput;
	ListView scripListView;
	private TextView nameText;
	TextView indexChangeText, indexValueText, marketVolumeText;
	AutoResizeTextView marketStatusText;
	private ImageView searchImage;
	ImageView upDownImage;
	Spinner indexSpinner;
	DatabaseHelper databaseHelper;
	private Context context;
	private Activity activity;
	TextView toastText;
	TextView messageTextView;
	Dialog messageDialog;
	
	Toast toast;
	/**
	 * Static, so one progress dialog is shared by every HomeActivity instance;
	 * createProgressDialog replaces it.
	 */
	public static ProgressDialog progressDialog;
	/**
	 * True once the saved scrip list has been loaded for the current Home; onCreate resets it and
	 * onStart reads it.
	 */
	static boolean profileLoaded = false;
	
	/**
	 * Runs MessageDisplayTask; closeMessageTimer cancels and nulls it, so onResume must create a
	 * new Timer before scheduling again.
	 */
	private Timer feedTimer = new Timer();
	
	private Handler pingHandler = new Handler();
	/**
	 * Separate handlers for the indices poll and the market-feed poll; each runnable is removed
	 * before it is posted, so at most one pending copy of each exists.
	 */
	Handler indicesHandler = new Handler();  
	Handler marketWatchHandler = new Handler();
	
	IndicesRunnable indicesRunnable = new IndicesRunnable(this);
	MarketWatchRunnable marketWatchRunnable = new MarketWatchRunnable(this);
	
	ProgressDialog loadingDialog;
	
	/**
	 * Rounds to two decimals by scaling by 100, rounding half up with Math.round and scaling back:
	 * 12.3456 becomes 1234.56, then 1235, then 12.35.
	 */
	private static double roundTwoPlaces(double value, int places){
		 long factor = (long) Math.pow(10, 2);
		 value *= factor;
		 long tmp = Math.round(value);
		 return (double) tmp / factor;
		}
	
	ProfileManager scripAdapter;

	/**
	 * Empty, so the back key does nothing on the home screen; onKeyDown also routes an unrepeated
	 * back press here.
	 */
	@Override
	public void onBackPressed(){
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Helpers.log("Home Activity onCreate()");
		setContentView(R.layout.activity_home);
		
		scripAdapter = new ProfileManager(this);
		// A new Home comes with a new login, so the account's saved list is loaded again.
		profileLoaded = false;
		
		// permitAll lifts the StrictMode checks for this thread, so network and disk work on the
		// main thread is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
			.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		activity=this;
		 context = getBaseContext();
		 
		LayoutInflater layoutInflater = getLayoutInflater();
		// The custom toast layout is inflated once; later messages only change toastText before
		// toast.show().
		View toastLayout = layoutInflater.inflate(R.layout.toast_warning, (ViewGroup)findViewById(R.id.toast_layout_root));
		 toastText =(TextView) toastLayout.findViewById(R.id.toastText);
		 toastText.setText("Your Session has been expired!");
		 
		 toast = new Toast(this);
		 toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		 toast.setDuration(Toast.LENGTH_SHORT);
		 toast.setView(toastLayout);
		 
		// One dialog shows server messages and add warnings; its text is replaced before each show.
		AlertDialog.Builder messageBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		messageTextView = new TextView(messageBuilder.getContext());
		messageTextView.setPadding(30, 30, 30, 30);
		messageDialog = messageBuilder.setView(messageTextView).setPositiveButton("OK", null).create();
	    indexSpinner = (Spinner) findViewById(R.id.spinnerIndex);
	    List<String> list = new ArrayList<String>();
		list.add("KSE 100");
		list.add("KSE 30");
		list.add("KMI 30");
		list.add("ALL SHR");
		// These labels must match the names mapped to indexMap keys in updateIndexDisplay; a label
		// not listed there keeps showing the KSE100 entry.
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, list);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		indexSpinner.setAdapter(dataAdapter);
		indexSpinner.setOnItemSelectedListener(new ItemSelectedListener(this));
		nameText = (TextView) findViewById(R.id.name);
		indexValueText = (TextView) findViewById(R.id.indexValue);
		indexChangeText = (TextView) findViewById(R.id.indexChange);		
		marketVolumeText = (TextView) findViewById(R.id.marketVolume);
		marketStatusText = (AutoResizeTextView) findViewById(R.id.marketStatus);
		searchImage = (ImageView) findViewById(R.id.srch);
		upDownImage = (ImageView) findViewById(R.id.upDown);
		searchInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteSearch);
		scripListView = (ListView) findViewById(android.R.id.list);
		searchInput.setThreshold(1);
		searchInput.setFocusable(true);
		searchInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		databaseHelper = new DatabaseHelper(getApplicationContext());
		
		nameText.setText(AppState.userId);
		AppState.isContractLoaded = true;
		
		if (!AppState.isScripLoaded) {
			// PingRunnable is scheduled only while AppState.isScripLoaded is false, after
			// AppSettings.postDelayMs.
			pingHandler.postDelayed(new PingRunnable(this, this, pingHandler), AppSettings.postDelayMs);
		}
		
		createProgressDialog();
		// Stored as MM/dd/yyyy text taken from the device clock.
		AppState.lastLoginDate = new SimpleDateFormat("MM/dd/yyyy").format(Calendar.getInstance().getTime());
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		Helpers.log("Home Activity onCreateOptionsMenu()");
		getMenuInflater().inflate(R.menu.home, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)  {
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	        onBackPressed();
	    }
	    return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without action; the settings screen is opened by
		// onSettingBtnClick.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Helpers.log("Home Activity onStart()");
		searchImage.setOnClickListener(new ScripTabsOpener(this));

		// Only the first start after onCreate loads scrips from the database. Later starts reattach
		// the list already held in AppState.
		if(!profileLoaded){
			new LoadUserScripTask(this).execute();
			Helpers.log("User Profile loading from DB");
		}
		else{
			attachAdapter();
			scripAdapter.setScrips(AppState.scripLabelList);
		}
		
		// Queued entries in AppState.scripLookupList are each sent to addScrip with their
		// exchange, then the queue is cleared so a later start does not add them again.
		if (AppState.scripLookupList.size() > 0) {

			for (SymbolQuote s : AppState.scripLookupList) {
				addScrip(s.getSymbol(), s.getExchange());
			}

			AppState.scripLookupList.clear();
		}
	}

	/**
	 * Adds the typed text as a scrip while the list holds fewer than 50. Plain text such as ABC
	 * gets market FUT when it is a contract name, otherwise Helpers.classifyScrip decides; text
	 * with a colon is split, so ABC:REG gives scrip ABC and exchange REG. The toast reports
	 * success as soon as the background add starts, and the input is cleared after it; empty input
	 * does nothing.
	 */
	public void onAddScripButtonClick(View view) {

		String text = searchInput.getText().toString().trim();
		if (text.length() > 0){

			if (AppState.scripLabelList.size() < 50){
			if (!text.contains(":")) {
				String scrip = text;

				String marketType;
				if (AppState.contractNames.contains(text)) {
					marketType = "FUT";
				} else {
					marketType = Helpers.classifyScrip(text);
				}
				addScrip(scrip, marketType);
				toastText.setText(scrip + " added to your Profile!");
			}
			else {

				// Limit -1 keeps trailing empty fields, so ABC: yields exchange "" and parts[1]
				// exists; with more colons only the first two fields are used.
				String[] parts = text.split("\\:", -1);
				String scrip = parts[0];
				String exchange = parts[1];
				addScrip(scrip, exchange);
				toastText.setText(scrip + " added to your Profile!");
			}
		}else{

			toastText.setText("You can't add more than 50 scrips!");
		}
			
			toast.show();
			if(searchInput.length()>0){
	  			TextKeyListener.clear(searchInput.getText());
	        }
		}
	}

	private void addScrip(String scrip, String exchange) {
		// Runs on the thread pool, so several adds can run at once instead of queuing behind other
		// AsyncTasks on the serial executor.
		new AddUserScripTask(this, scrip, exchange).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	@Override
	protected void onResume() {
	super.onResume();
	MainTabActivity.tabHost.getTabWidget().setVisibility(View.VISIBLE);
	Helpers.log("Home Activity  onResume()");
	AppState.appContext=this;
	
	// A TreeSet merges scrip names and contract keys into one sorted autocomplete list without
	// duplicates.
	Set<String> s = new TreeSet<String>();
	s.addAll(AppState.scripNames);
	s.addAll(AppState.contractKeys);
	
	ArrayAdapter<String> contractAdapter = new ArrayAdapter<String>(this,R.layout.my_auto_search_list_item, new ArrayList<String>(s));
	searchInput.setAdapter(contractAdapter);

	// The old timer is cancelled first because a cancelled Timer cannot take new tasks; the new
	// one fires MessageDisplayTask at once and then every reloginTimeoutMs.
	closeMessageTimer();
	feedTimer = new Timer();
	feedTimer.scheduleAtFixedRate(new MessageDisplayTask(this), 0, AppSettings.reloginTimeoutMs);

	Helpers.log("Home Activity  onResume()  Subscribe call");
	subscribeCall();

	// Removing before posting keeps a single pending run of each poll when onResume runs again;
	// the first indices poll waits retryIntervalMs and the first feed poll tickIntervalMs.
	indicesHandler.removeCallbacks(indicesRunnable);
	indicesHandler.postDelayed(indicesRunnable, AppSettings.retryIntervalMs);
	marketWatchHandler.removeCallbacks(marketWatchRunnable);
	marketWatchHandler.postDelayed(marketWatchRunnable, AppSettings.tickIntervalMs);
	 
	
	// The checks use contains, so their order matters: a status of Pre-Open also contains Open and
	// must be tested first. RDY is shown as Closed, and any other text is shown as it is in white.
	if (AppState.marketStatus.contains("Closed")) {
		marketStatusText.setText("Closed");
		marketStatusText.setTextColor(getResources().getColor(R.color.pink));

	} else if (AppState.marketStatus.contains("Pre-Open")) {
		marketStatusText.setText("Pre-Open");
		marketStatusText.setTextColor(getResources().getColor(R.color.green));

	} else if (AppState.marketStatus.contains("Open")) {
		marketStatusText.setText("Open");
		marketStatusText.setTextColor(getResources().getColor(R.color.green));

	} else if (AppState.marketStatus.contains("OHO")) {

		marketStatusText.setText("OHO");
		marketStatusText.setTextColor(getResources().getColor(R.color.green));

	} else if (AppState.marketStatus.contains("OHP")) {

		marketStatusText.setText("OHP");
		marketStatusText.setTextColor(getResources().getColor(R.color.green));

	} else if (AppState.marketStatus.contains("RDY")) {

		marketStatusText.setText("Closed");
		marketStatusText.setTextColor(getResources().getColor(R.color.pink));
	} else {
		
		marketStatusText.setText(AppState.marketStatus);
		marketStatusText.setTextColor(getResources().getColor(R.color.white));

	}
}

	@Override
	protected void onPause() {
		super.onPause();
		Helpers.log("Home Activity onPause()");
		// Polling stops while the screen is hidden; onResume posts both runnables again.
		indicesHandler.removeCallbacks(indicesRunnable); 
		marketWatchHandler.removeCallbacks(marketWatchRunnable);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Helpers.log("Home Activity onStop()");
		indicesHandler.removeCallbacks(indicesRunnable); 
		marketWatchHandler.removeCallbacks(marketWatchRunnable);
		// A stopped Home (e.g. left behind by a logout) must not take the next session's messages.
		closeMessageTimer();
	}

	// Shows the index chosen in the spinner, or zeros when no index data has arrived yet.
	static void updateIndexDisplay(HomeActivity activity) {
		String selectedName = activity.indexSpinner.getSelectedItem().toString();
		// KSE100 is the fallback when the spinner label matches none of the four names; in that
		// case the change text and arrow keep their previous values.
		activity.selectedIndex = AppState.indexMap.get("KSE100");

		if (AppState.indexMap.size() > 0) {
			String indexKey = null;
			if (selectedName.equalsIgnoreCase("KSE 100")) {
				indexKey = "KSE100";
			} else if (selectedName.equalsIgnoreCase("KSE 30")) {
				indexKey = "KSE30";
			} else if (selectedName.equalsIgnoreCase("KMI 30")) {
				indexKey = "KMI30";
			} else if (selectedName.equalsIgnoreCase("ALL SHR")) {
				indexKey = "ALLSHR";
			}

			if (indexKey != null) {
				activity.selectedIndex = AppState.indexMap.get(indexKey);
				// A minus sign picks the down arrow and pink text and is then stripped, so -12.50
				// shows as 12.50.
				if (activity.selectedIndex.getChange().contains("-")) {
					activity.upDownImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.downward));
					activity.indexChangeText.setTextColor(activity.getResources().getColor(R.color.pink));
					activity.indexChangeText.setText(activity.selectedIndex.getChange().replace("-", ""));
				} else {
					activity.upDownImage.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.upward));
					activity.indexChangeText.setTextColor(activity.getResources().getColor(R.color.green));
					activity.indexChangeText.setText(activity.selectedIndex.getChange());
				}
			}

			activity.indexValueText.setText(activity.selectedIndex.getIndex());
			// Market volume always comes from the ALLSHR record, whichever index is selected.
			activity.marketVolumeText.setText(AppState.indexMap.get("ALLSHR").getVolume());
		} else {
			// Before the first indices reply the map is empty and placeholder zeros are shown.
			activity.indexValueText.setText("0.00");
			activity.indexChangeText.setText("0.00");
			activity.marketVolumeText.setText("0.00m");
		}
	}

	/**
	 * ENDUP leaves the status untouched. A response matching none of the markers also keeps the
	 * previous marketStatus.
	 */
	static void processSubscribeResponse(HomeActivity activity, String response) {
		// ENDUP is checked first; the other markers follow the same order as onResume, with
		// Pre-Open before Open since it also contains Open, and RDY stored as Closed.
		if (response.contains("ENDUP")) {
			Helpers.log("subscribeProcess Logout");
			return;
		}
		if (response.contains("Closed")) {
			AppState.marketStatus = "Closed";
		} else if (response.contains("Pre-Open")) {
			AppState.marketStatus = "Pre-Open";
		} else if (response.contains("Open")) {
			AppState.marketStatus = "Open";
		} else if (response.contains("OHO")) {
			AppState.marketStatus = "OHO";
		} else if (response.contains("OHP")) {
			AppState.marketStatus = "OHP";
		} else if (response.contains("RDY")) {
			AppState.marketStatus = "Closed";
		}
	}

	/**
	 * Sets profileLoaded so later onStart calls reattach AppState.scripLabelList instead of
	 * loading from the database, and returns true.
	 */
	static boolean markProfileLoaded(boolean loaded) {
		profileLoaded = true;
		return true;
	}

	// Parses the four index records of the response, stores them and schedules the next indices request.
	static void processIndices(HomeActivity activity, String response) {
		// An ENDUP reply returns before the next indices poll is scheduled, so polling stops on
		// that reply.
		if (response.contains("ENDUP")) {
			Helpers.log("indicesProcess Logout");
			return;
		}

		// Records are '$'-separated, and a response with fewer than four, such as an error text, is
		// not parsed. Within each record,
		// the part after '^' holds ';' fields: 0 is the name and map key, 1 the value, 10 the
		// volume, 11 the amount.
		activity.indexParts = response.split("\\$");
		// Only the first four records are read; any further records are ignored.
		if (activity.indexParts.length > 3) {
			DecimalFormat indexFormat = new DecimalFormat("##,##0.00");
			DecimalFormat amountFormat = new DecimalFormat("#,##0.00");

			for (int index = 0; index < 4; index++) {
				// Record text before the first '^' is skipped; fields 2 to 6 go to IndexItem
				// unformatted.
				String[] fields = activity.indexParts[index].split("\\^")[1].split(";");
				// Volume and amount are shown in millions: a volume of 12345678 becomes 12.345678,
				// rounds to 12.35 and shows as 12.35m; an amount of 1234567890 becomes 1,234.57m
				// through the grouping format.
				double volume = Double.parseDouble(fields[10]) / 1E06;
				double amount = Double.parseDouble(fields[11]) / 1E06;
				String volumeText = String.valueOf(roundTwoPlaces(volume, 2)) + "m";
				String amountText = amountFormat.format(Double.parseDouble(String.valueOf(roundTwoPlaces(amount, 2)))) + "m";
				// The index value gets thousands grouping and two decimals, so 45678.9 shows as
				// 45,678.90.
				String valueText = indexFormat.format(Double.parseDouble(fields[1]));

				IndexItem item = new IndexItem(fields[0], valueText, fields[2], fields[3], fields[4], fields[5],
						fields[6], volumeText, amountText);
				// Records are keyed by their own name field, which updateIndexDisplay looks up as
				// KSE100, KSE30, KMI30 and ALLSHR.
				AppState.indexMap.put(item.getName(), item);
			}
		}

		// The next poll is scheduled even when the reply was too short to parse, now using
		// indicesRefreshMs instead of the first-run retryIntervalMs.
		activity.indicesHandler.removeCallbacks(activity.indicesRunnable);
		activity.indicesHandler.postDelayed(activity.indicesRunnable, AppSettings.indicesRefreshMs);
		activity.runOnUiThread(new ScripListRefresher(activity));
	}

	/**
	 * Synchronized on the activity, so two calls on the same Home never parse at the same time.
	 */
	final synchronized void processMarketFeed(String responseText) {

		try {
				// An ENDUP reply only logs and schedules no further feed poll; any other reply,
				// whether it holds MKT-FEED or not, schedules the next one after connectTimeoutMs.
				if(responseText.contains("ENDUP")){
					
					Helpers.log("marketFeedProcess ENDUP");
					
				
				}else {
					if (responseText.length() > 0&& responseText.contains("MKT-FEED")) {
					
					 // The reply has the form data%status: after splitting on '%', part 1 carries
					 // the market status and part 0 the quotes.
					 String[] textParts = responseText.split("\\%");

					if (textParts.length > 0) {

					// Extracting status
					String message = textParts[1];

					if (message.contains("Closed")) {
						AppState.marketStatus = "Closed";
					} else if (message.contains("Pre-Open")) {
						AppState.marketStatus = "Pre-Open";
					} else if (message.contains("Open")) {
						AppState.marketStatus = "Open";
					} else if (message.contains("OHO")) {
						AppState.marketStatus = "OHO";
					} else if (message.contains("OHP")) {
						AppState.marketStatus = "OHP";
					} else if (message.contains("RDY")) {
						AppState.marketStatus = "Closed";
					}

					// Extracting scrip prices
					String data = textParts[0];
					// The quote list follows the first '*' in the data part, and quotes are
					// separated by ||; each quote has ';' fields 0 to 19, starting with symbol and
					// market.
					textParts = data.split("\\*");
					String info = textParts[1];
					textParts = info.split("\\|\\|");

					for (int index = 0; index < textParts.length; index++) {
						String[] quoteParts = textParts[index].split(";");
						TickData quote = new TickData();
						// scripMap is keyed by symbol:market, so a quote starting ABC;REG is
						// looked up as ABC:REG.
						String symbol = quoteParts[0] + ":" + quoteParts[1];

						// A quote is a known scrip, a futures contract (market set to "FUT"), or
						// otherwise marked "Invalid Scrip".
						if (AppState.scripMap.get(symbol) != null) {
							quote.setMarket(quoteParts[1]);
							quote.setScripName(AppState.scripMap.get(symbol)
									.getName());

						} else if(AppState.contractNames.contains(quoteParts[0])){
							quote.setScripName("");
							quote.setMarket("FUT");
							
						}else {
							quote.setMarket(quoteParts[1]);
							quote.setScripName("Invalid Scrip");
						}

						quote.setSymbol(quoteParts[0]);

						// Each numeric field is parsed in its own try, so a blank, bad or missing
						// value leaves that field at its TickData default while the rest of the
						// quote is still filled.
						try {
							quote.setOpenTime(Long.parseLong(quoteParts[2]));
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							quote.setOpenPrice(Double.parseDouble(quoteParts[3]));
						} catch (Exception e) {

							e.printStackTrace();
						}

						try {
							quote.setClosePrice(Double.parseDouble(quoteParts[4]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							// A blank close time is skipped rather than parsed.
							if (quoteParts[5].trim().length() > 0) {
								quote.setCloseTime(Long.parseLong(quoteParts[5]));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Text fields 6, 7, 9 and 11 are read without a guard; a quote with fewer
						// than 12 fields throws at one of them and ends the loop in the outer
						// catch, while quotes already stored stay in marketMap.
						quote.setNote(quoteParts[6]);
						quote.setTag(quoteParts[7]);

						try {
							quote.setHigh(Double.parseDouble(quoteParts[8]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						quote.setLabel(quoteParts[9]);

						try {
							quote.setLow(Double.parseDouble(quoteParts[10]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						quote.setState(quoteParts[11]);

						try {
							quote.setVolume(Double.parseDouble(quoteParts[12]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							quote.setTurnover(Double.parseDouble(quoteParts[13]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							quote.setAmount(Double.parseDouble(quoteParts[14]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							quote.setCount(Long.parseLong(quoteParts[15]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							quote.setStartMillis(Long.parseLong(quoteParts[16]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							quote.setEndMillis(Long.parseLong(quoteParts[17]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							quote.setBid(Double.parseDouble(quoteParts[18]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {
							quote.setAsk(Double.parseDouble(quoteParts[19]));
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Trends compare against the quote stored under the same key by the
						// previous reply: openChange follows the open price, highChange the close
						// price, lowChange the open time and closeChange the close time. A key
						// seen for the first time gets UNCHANGED for all four.
						String key = quote.getKey();
						if (AppState.marketMap.get(key) != null) {

							TickData openQuote = AppState.marketMap.get(key);
							if (openQuote.getOpenPrice() < quote.getOpenPrice()) {
								quote.openChange = PriceTrend.HIGH;
							} else if (openQuote.getOpenPrice() > quote.getOpenPrice()) {
								quote.openChange = PriceTrend.LOW;
							} else if (openQuote.getOpenPrice() == quote.getOpenPrice()) {
								quote.openChange = PriceTrend.UNCHANGED;
							}

							if (openQuote.getClosePrice() < quote.getClosePrice()) {
								quote.highChange = PriceTrend.HIGH;
							} else if (openQuote.getClosePrice() > quote.getClosePrice()) {
								quote.highChange = PriceTrend.LOW;
							} else if (openQuote.getClosePrice() == quote.getClosePrice()) {
								quote.highChange = PriceTrend.UNCHANGED;
							}

							if (openQuote.getOpenTime() < quote.getOpenTime()) {
								quote.lowChange = PriceTrend.HIGH;
							} else if (openQuote.getOpenTime() > quote.getOpenTime()) {
								quote.lowChange = PriceTrend.LOW;
							} else if (openQuote.getOpenTime() == quote.getOpenTime()) {
								quote.lowChange = PriceTrend.UNCHANGED;
							}

							if (openQuote.getCloseTime() < quote.getCloseTime()) {
								quote.closeChange = PriceTrend.HIGH;
							} else if (openQuote.getCloseTime() > quote.getCloseTime()) {
								quote.closeChange = PriceTrend.LOW;
							} else if (openQuote.getCloseTime() == quote.getCloseTime()) {
								quote.closeChange = PriceTrend.UNCHANGED;
							}

						} else {
							quote.openChange = PriceTrend.UNCHANGED;
							quote.highChange = PriceTrend.UNCHANGED;
							quote.lowChange = PriceTrend.UNCHANGED;
							quote.closeChange = PriceTrend.UNCHANGED;
						}

						// The new quote replaces the previous one, so the next reply compares
						// against it.
						AppState.marketMap.put(key, quote);

					}

					// List views are touched only on the UI thread; this is posted once per parsed
					// MKT-FEED reply.
					runOnUiThread(new ScripListUpdater(HomeActivity.this));
					}
					}

					try {
						marketWatchHandler.removeCallbacks(marketWatchRunnable);
						marketWatchHandler.postDelayed(marketWatchRunnable,
								AppSettings.connectTimeoutMs);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					
				}
			} catch (Exception e) {
			e.printStackTrace();
			// A reply that fails to parse still schedules the next poll.
			marketWatchHandler.removeCallbacks(marketWatchRunnable);
			marketWatchHandler.postDelayed(marketWatchRunnable, AppSettings.connectTimeoutMs);
		}
		// Posted after every reply, ENDUP and parse failures included.
		runOnUiThread(new QuoteStatusUpdater(HomeActivity.this));

	}

	final void attachAdapter() {

		// Posting to the UI thread lets attachAdapter be called from any thread.
		runOnUiThread(new AdapterAttacher(this));

	}

	public void onCrossClick(View view) {

		Helpers.log("This is Cross Click Event!!!");

		// Runs on the thread pool like addScrip, with the clicked view handed to the task.
		new RemoveScripTask(this, view).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);

	}

	public void onOrderClick(View view) {

		try {

			Helpers.log("This is Order Click Event!!!");
			createProgressDialog();
			progressDialog.show();
			Intent intent = new Intent(this, OrderActivity.class);
			// The row position indexes AppState.scripLabelList directly, whose entries have the
			// form SYMBOL:MARKET, split here into the Scrip and Market extras.
			int listPosition = scripListView.getPositionForView(view);
			String label = AppState.scripLabelList.get(listPosition);
			String[] parts = label.split("\\:", -1);

			intent.putExtra("Scrip", parts[0]);
			intent.putExtra("Market", parts[1]);
			startActivity(intent);
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onLogout() {
		Helpers.log("Home Activity -> closeAllTimer()");
		// The message timer is stopped first so no message is shown during logout.
		closeMessageTimer();
		Helpers.log("Home Activity Logout");
		toastText.setText("Your Session has been expired.");
		toast.show();

		Helpers.log("Logout -> logoutFromServer");

		// UserScripSaver receives the LogOut reply.
		HttpRequestTask task = new HttpRequestTask(this,new UserScripSaver(this));

		Date cal = Calendar.getInstance().getTime();
		try {
			String date = URLEncoder.encode(cal.toString(), "UTF-8");
			String url = AppSettings.serverBaseUrl + "LogOut?date=" + date
					+ "&userid=" + AppState.userId + "&SESSION_ID="
					+ AppState.feedSessionId;
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The login screen is started from the base context, which is not an Activity, so
		// FLAG_ACTIVITY_NEW_TASK is required; this Home is then finished.
		Intent i = new Intent(context, LoginActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		activity.finish();

	}

	final void subscribeCall() {
		try{
			HttpRequestTask task = new HttpRequestTask(getApplicationContext(),
					new SubscribeResultHandler(this));


			Date cal = Calendar.getInstance().getTime();

			// Every saved scrip is sent through List.toString, so labels ABC:REG and XYZ:FUT
			// become MKT-FEED|[ABC:REG, XYZ:FUT] before URL encoding.
			String scriptParam = URLEncoder.encode("MKT-FEED|"
					+ AppState.scripLabelList.toString(), "UTF-8");
			String timeParam = URLEncoder.encode(cal.toString(), "UTF-8");

			String sessionParam = URLEncoder.encode(
					AppState.feedSessionId, "UTF-8");

			String fromSourceDetails = URLEncoder.encode(
					"HomeActivitySubscribeFeed", "UTF-8");

			String url = AppSettings.serverBaseUrl + "feed?" + "FromActivity="
					+ fromSourceDetails + "&" + "SESSION_ID=" + sessionParam
					+ "&" + "userid=" + AppState.userId + "&" + "usercode="
					+ AppState.userCode + "&" + "Type=" + "Subscribe"
					+ "&" + "Action=" + scriptParam + "&" + "abc=" + timeParam;

			// The request runs on the thread pool and its reply goes to SubscribeResultHandler.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
			
			Helpers.log("Subscribe Call : Home Activity: ");
		}catch(Exception e){
			e.printStackTrace();
		}
		}

	public void onSettingBtnClick(View view) {
		startActivity(new Intent(HomeActivity.this, SettingsActivity.class));
    }

	/**
	 * Cancels pending runs, purges the queue and nulls the field, so a repeated call does nothing;
	 * onResume, onStop and onLogout all call it.
	 */
	private void closeMessageTimer() {
		try {
			Helpers.log("closeMessageDisplayTimer");
			if (feedTimer != null) {
		        feedTimer.cancel();
		        feedTimer.purge(); 
		        feedTimer = null;  
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	
	
	private void createProgressDialog() {
		// The dialog is static, so an earlier one, possibly made by another HomeActivity, is
		// dismissed before it is replaced.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			progressDialog = null;
		}

		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		progressDialog.setMessage("Please wait...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// Not cancelable: back cannot close it, so it stays until code dismisses it.
		progressDialog.setCancelable(false);
	}
}
