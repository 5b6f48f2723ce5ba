/*
 * Shows an account's outstanding-order log, fetched from the server's LogsServletAndroid endpoint
 * 15 rows per page and filtered on the device. onResume selects the stored account and calls
 * reload, which clears the loaded rows and requests page 1. Scrolling to the end of the list calls
 * loadNextPage while pages remain. Each response goes to an OutstandingLogResultParser through an
 * HttpRequestTask on the thread pool. The scrip box and type spinner listeners call filterRecords,
 * which narrows records and hands the result to RecordsUpdater, while an account change calls
 * onClickRefresh. The views, records, totalRecords and adapter are package-visible so these helper
 * classes can reach them.
 */
package com.rensatra.tick.Logs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.adapters.OutstandingLogAdapter;
import com.rensatra.tick.model.OrderRecord;
import com.rensatra.tick.model.StringPair;
import com.rensatra.tick.view.TitleHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class OutstandingLogActivity extends Activity implements AbsListView.OnScrollListener{

	public OutstandingLogActivity() {
		super();
		new Helpers();
	}

	Spinner accountSpinner;
	AutoCompleteTextView scripInput;
	Spinner typeSpinner;

	/**
	 * RecordsUpdater replaces this field with a new adapter on every filter, so do not keep a
	 * reference to an earlier adapter.
	 */
	OutstandingLogAdapter adapter;
	/**
	 * Holds every row loaded so far for the current account. reload clears it. Its size sets the
	 * next page number, and filterRecords only reads it.
	 */
	ArrayList records = new ArrayList();

	/**
	 * Builds a new non-cancelable spinner dialog but does not show it. loadNextPage shows it after
	 * hideProgressDialog has dropped the previous one.
	 */
	private void createProgressDialog() {

		progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(false);
		progressDialog
		.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}
	private ProgressDialog progressDialog;
	private ArrayAdapter accountAdapter;

	// Shows the alert dialog with a message for the given result code
	void showMessage(String message) {
		if (alertDialog != null)
			alertDialog.dismiss();
		// Exact codes are checked before the general "Exception" test, so, for example,
		// "SocketTimeoutException" gets the generic text. "ENDUP" means disconnection, and any
		// other text is shown as it is.
		if (message.equalsIgnoreCase("NoInterNet"))
			alertDialog.setMessage("You are not connected to Internet. Please try again later !");
		else if (message.equalsIgnoreCase("ClientProtocolException"))
			alertDialog.setMessage("Some error occurred. Please try again later !");
		else if (message.equalsIgnoreCase("IOException"))
			alertDialog.setMessage("Server is not responding. Please try again later !");
		else if (message.contains("Exception"))
			alertDialog.setMessage("Some exception occurred. Please try again later !");
		else if (!message.equalsIgnoreCase("ENDUP"))
			alertDialog.setMessage(message);
		else
			alertDialog.setMessage("You are disconnected from server. Please re-login the App !");
		alertDialog.show();
	}

	/**
	 * The count compares the shown list with totalRecords; for example, 12 shown of 40 reads "12
	 * of 40 Records.". Whether "0 Record." appears depends on records, not on result.
	 */
	final void showRecords(ArrayList result) {
		adapter.setItems(result);
		if (records.size() > 0)
			recordCount.titleView.setText(AppState.volumeFormat.format(result
					.size())
					+ " of "
					+ AppState.volumeFormat.format(totalRecords)
					+ " Records.");
		else
			recordCount.titleView.setText("0 Record.");
		this.runOnUiThread(new NoopRunnable(this));
	}

	/**
	 * Setting the field to null makes a second call do nothing, and it means createProgressDialog
	 * must run again before the dialog can be shown.
	 */
	final void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	// Filters the loaded records by the selected type and the typed scrip
	void filterRecords() {
		// With no rows loaded, the list is left as it is.
		if (records.size() > 0) {
			// Empties the list first, so nothing stale shows while the filter runs.
			showRecords(new ArrayList());

			ArrayList filteredRecords = new ArrayList();

			String scrip = scripInput.getText().toString();

			String type = typeSpinner.getSelectedItem().toString();

			ArrayList typeRecords = new ArrayList();
			// "All" is compared ignoring case and keeps every loaded row.
			if (type.equalsIgnoreCase("all"))
				typeRecords.addAll(records);
			else
				for (int i = 0; i < records.size(); i++) {
					OrderRecord record = (OrderRecord) records.get(i);
					// The row's buySell text must appear inside the selected type name, ignoring
					// case, so "S" or "sell" matches "Sell".
					if (type.toUpperCase().indexOf(record.buySell.toUpperCase()) >= 0)
						typeRecords.add(record);
				}

			// Input that is only whitespace counts as no filter. Other input is matched untrimmed
			// as a case-insensitive substring, so "ab" matches "XABC".
			if (scrip.trim().length() > 0) {
				for (int i = 0; i < typeRecords.size(); i++) {
					OrderRecord record = (OrderRecord) typeRecords.get(i);
					if (record.scrip.toUpperCase().indexOf(scrip.toUpperCase()) >= 0)
						filteredRecords.add(record);
				}
			} else
				filteredRecords.addAll(typeRecords);

			// runOnUiThread runs the updater at once when called on the UI thread and posts it
			// otherwise.
			runOnUiThread(new RecordsUpdater(this, filteredRecords));
		}
	}
	/**
	 * reload resets this to 999999, and onScroll will not request more pages while it still holds
	 * that value.
	 */
	double totalRecords = 999999;
	/**
	 * Sorted set of scrip names that setScripAdapter turns into autocomplete suggestions.
	 */
	TreeSet scrips = new TreeSet();
	/**
	 * The account reload last requested; the account spinner skips a report of that same account.
	 */
	String loadedAccount;
	/**
	 * The account is recorded before the request so the spinner listener's comparison matches.
	 * Clearing rows and resetting the total makes loadNextPage ask for page 1.
	 */
	private void reload() {
		loadedAccount = String.valueOf(accountSpinner.getSelectedItem());
		records.clear();
		totalRecords = 999999;
		showRecords(records);
		loadNextPage();
	}
	private void loadNextPage() {
		try {

			// Worked example: 30 rows loaded gives pageNo ceil(30/15)+1 = 3, and a total of 40
			// gives totalPages ceil(40/15) = 3, so page 3 is requested. At 45 rows, pageNo 4
			// exceeds 3 and nothing is sent.
			int totalPages = (int) Math.ceil(totalRecords
					/ new Double(15.0).doubleValue());
			int pageNo = (int) Math.ceil(records.size()
					/ new Double(15.0).doubleValue()) + 1;

			if (totalPages >= pageNo) {

				// Dismissing before creating keeps only one progress dialog on screen at a time.
				hideProgressDialog();
				createProgressDialog();

				progressDialog.show();

				// Every query value is UTF-8 URL-encoded, and the session id is taken from
				// AppState.feedSessionId. A null value throws here and ends in the catch.
				String userid = URLEncoder.encode(AppState.userId, "UTF-8");

				String acc = URLEncoder.encode(
						accountSpinner.getSelectedItem().toString(),
						"UTF-8");
				String sessionId = URLEncoder.encode(AppState.feedSessionId,
						"UTF-8");
				String fromActivity = URLEncoder.encode("OutstandingLog",
						"UTF-8");
				// The parser gets this activity, so it handles the response for this screen.
				HttpRequestTask requestTask = new HttpRequestTask(
						getApplicationContext(),
						new OutstandingLogResultParser(this));

				// pageNo and recordSize=15 must agree with the divisor of 15 in the page math
				// above.
				String urlString = 
						AppSettings.serverBaseUrl
						+ "LogsServletAndroid?FromActivity=" + fromActivity + "&SESSION_ID="
						+ sessionId + "&userid=" + userid + "&acc=" + acc+"&logname=outstanding&pageNo=" + pageNo + "&recordSize=15";

				// Runs on the shared thread pool rather than the serial executor.
				requestTask.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						urlString);
			}

		} catch (Exception e) {
			// If encoding or building the request fails, the dialog is closed and no request is
			// sent.
			hideProgressDialog();
			e.printStackTrace();
		}

	}

	/**
	 * Copies the set into a new list in sorted order. Later changes to scrips need another call to
	 * appear as suggestions.
	 */
	void setScripAdapter() {
		ArrayAdapter scripAdapter = new ArrayAdapter(this, R.layout.my_auto_search_list_item, new ArrayList(scrips));
		scripInput.setAdapter(scripAdapter);
	}
	ListView listView;

	/**
	 * An empty override, so the back key leaves this screen open; onClickBack calls finish to
	 * close it.
	 */
	@Override
	public void onBackPressed() {

	}

	public void onClickBack(View v) {

		this.finish();
	}
	/**
	 * AccountSelectionListener passes a null View, which works because the argument is not read.
	 */
	public void onClickRefresh(View v) {

		reload();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_outstanding_log);


		accountSpinner = (Spinner) findViewById(R.id.spinnerAccount);
		scripInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteScrip);
		typeSpinner = (Spinner) findViewById(R.id.spinnerType);
		listView = (ListView) findViewById(R.id.listView);

		// Suggestions appear after a single typed character.
		scripInput.setThreshold(1);
		

		scripInput.setFocusable(true);
		// onResume uses this to look up the account stored for the current user.
		sessionStore = new DatabaseHelper(getApplicationContext());


		List accounts = new ArrayList();
		// Account names are the first value of each AppState.accounts entry, in that order.
		for (StringPair account : AppState.accounts) {
			accounts.add(account.getFirst());
		}


		// filterRecords tests for the "All" text, and the other entries are matched against each
		// row's buySell value.
		List typeList = new ArrayList();
		typeList.add("All");
		typeList.add("Buy");
		typeList.add("Sell");

		accountAdapter = new ArrayAdapter(this, R.layout.my_spinner_default, accounts);
		accountAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);

		accountSpinner.setAdapter(accountAdapter);
		ArrayAdapter typeAdapter = new ArrayAdapter(this, R.layout.my_spinner_default, typeList);
		typeAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
		typeSpinner.setAdapter(typeAdapter);

		LayoutInflater inflater = (LayoutInflater) getSystemService
				(Context.LAYOUT_INFLATER_SERVICE);

		// The footer's text view is held in recordCount for count updates. The footer also counts
		// in the totalItemCount that onScroll compares against.
		View footerView = inflater.inflate(R.layout.record_count, null, false);

		recordCount.titleView = (TextView) footerView.findViewById(R.id.txtRecordCount);
		recordCount.titleView.setText("");
		footerView.setTag(recordCount);

		listView.addFooterView(footerView);

		// Posting attaches the listener from the view's queue after onCreate has returned.
		accountSpinner.post(new AccountSpinnerSetup(this));
		typeSpinner.post(new TypeSpinnerSetup(this));

		scripInput.setOnKeyListener(new ScripKeyListener(this));
		scripInput.setOnItemClickListener(new ScripItemClickListener(this));

		// Starts with an adapter on the activity context; RecordsUpdater later swaps in one built
		// on the application context.
		adapter = new OutstandingLogAdapter(this);
		listView.setAdapter(adapter);
		createProgressDialog();
		listView.setOnScrollListener(this);

		View layout = getLayoutInflater().inflate(R.layout.toast_warning,
				(ViewGroup) findViewById(R.id.toast_layout_root));


		toastText = (TextView) layout.findViewById(R.id.toastText);
		toastText.setText("Your Session has been expired!");
		
		// The toast is prepared with a fixed session-expired message, centered vertically.
		toast = new Toast(OutstandingLogActivity.this);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);

		toast.setView(layout);
		
		
		// A single dialog is built here with a blank message; showMessage fills in the text and
		// shows it each time.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				OutstandingLogActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
		builder.setMessage("")
				.setPositiveButton("Ok", new OutstandingLogDismissListener(this));
		alertDialog = builder.create();
	}
	AlertDialog alertDialog; 
	private Toast toast; 
	TitleHolder recordCount = new TitleHolder();

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.outstanding_log, menu);
		return true;
	}
	private TextView toastText;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press calls the empty onBackPressed, then the event still passes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			onBackPressed();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// The settings item is consumed without any action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Records this activity as the current context in AppState.
		AppState.appContext = this;
		// getPosition returns -1 when the stored account name is not in the spinner, and the first
		// account is used instead.
		String accName = sessionStore.getAccount(AppState.userId).getFirst();

		int selection = accountAdapter.getPosition(accName);

		if (selection == -1)
			accountSpinner.setSelection(0);
		else
			accountSpinner.setSelection(selection);

		// Reloads on every resume; loadedAccount then makes the spinner skip its report of this
		// same account.
		reload();
	}
	/**
	 * Last end position that triggered a page check, so one scroll end does not send repeated
	 * requests.
	 */
	private int lastScrollEnd;
	private DatabaseHelper sessionStore;
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		int lastItem = firstVisibleItem + visibleItemCount;
		// Example: with 15 rows plus the footer, totalItemCount is 16. Once first 6 and visible 10
		// give lastItem 16, one check runs until the end moves.
		if (lastItem == totalItemCount)
			if (lastScrollEnd != lastItem) {
				lastScrollEnd = lastItem;
				if (totalRecords != 999999)
					loadNextPage();
			}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
