/*
 * Shows consolidated trade logs for one account, fetched from the server one page at a time and
 * narrowed on the device by buy/sell type and scrip text. onResume selects the account saved for
 * the current user and calls reloadLogs, which empties the loaded list, resets the record total
 * and asks fetchNextPage for page one. onScroll asks for later pages when the list bottom is
 * reached. Each request runs as an HttpRequestTask that hands its response to
 * ConsolidateTradeLogResultParser, with a progress dialog shown meanwhile. tradeLogs holds every
 * loaded entry, while displayList and filterLogs decide what the adapter and the record-count
 * footer show.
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
import com.rensatra.tick.adapters.ConsolidateTradeLogAdapter;
import com.rensatra.tick.model.ConsolidateLogEntry;
import com.rensatra.tick.model.StringPair;
import com.rensatra.tick.view.TitleHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class ConsolidateTradeLogActivity extends Activity implements AbsListView.OnScrollListener {

    Spinner accountSpinner;
    AutoCompleteTextView scripInput;
    Spinner typeSpinner;
    ListView tradeListView;
    TitleHolder recordCountHolder = new TitleHolder();
    /**
     * Every entry loaded for the current account across pages; its size picks the page
     * fetchNextPage asks for next, and filterLogs does nothing while it is empty.
     */
    ArrayList tradeLogs = new ArrayList();
    ConsolidateTradeLogAdapter adapter;
    /**
     * 999999 marks a total not yet known: fetchNextPage then sees ceil(999999 / 15) = 66667 pages,
     * so page one is always requested, and onScroll fetches nothing while this value holds.
     */
    double totalRecords = 999999;
    /**
     * Scrip names offered by the autocomplete; the TreeSet keeps them sorted and free of
     * duplicates.
     */
    TreeSet scripNames = new TreeSet();
    /**
     * The account reloadLogs last requested; the account spinner skips a report of that same account.
     */
    String loadedAccount;
    private Toast toast;
    private TextView toastText;
    private DatabaseHelper sessionStore;
    private ProgressDialog progressDialog;
    private ArrayAdapter accountAdapter;
    AlertDialog alertDialog;
    /**
     * End position of the last bottom-of-list scroll that triggered a fetch; onScroll fires many
     * times at the same bottom, and this keeps those repeats from sending more requests.
     */
    private int lastScrollEnd;

    public ConsolidateTradeLogActivity() {
        new Helpers();
    }

    public void onClickBack(View view) {
        finish();
    }

    public void onClickRefresh(View view) {
        reloadLogs();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consolidate_trade_log);

        accountSpinner = (Spinner) findViewById(R.id.spinnerAccount);
        scripInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteScrip);
        typeSpinner = (Spinner) findViewById(R.id.spinnerType);
        tradeListView = (ListView) findViewById(R.id.listView);

        // Suggestions appear after a single typed character.
        scripInput.setThreshold(1);
        scripInput.setFocusable(true);
        sessionStore = new DatabaseHelper(getApplicationContext());

        List accountValues = new ArrayList();

        for (StringPair stringPair : AppState.accounts) {
            accountValues.add(stringPair.getFirst());
        }

        List<String> typeValues = new ArrayList<String>();
        typeValues.add("All");
        typeValues.add("Buy");
        typeValues.add("Sell");

        accountAdapter = new ArrayAdapter(this, R.layout.my_spinner_default, accountValues);
        accountAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);

        accountSpinner.setAdapter(accountAdapter);

        ArrayAdapter orderTypeAdapter = new ArrayAdapter(ConsolidateTradeLogActivity.this, R.layout.my_spinner_default, typeValues);
        orderTypeAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
        typeSpinner.setAdapter(orderTypeAdapter);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View recordCountView = inflater.inflate(R.layout.record_count, null, false);
        recordCountHolder.titleView = (TextView) recordCountView.findViewById(R.id.txtRecordCount);
        recordCountHolder.titleView.setText("");
        recordCountView.setTag(recordCountHolder);
        // The footer shows the record-count text that displayList writes.
        tradeListView.addFooterView(recordCountView);

        // post runs the setup through the spinner's message queue, after onCreate has returned.
        accountSpinner.post(new ConsolidateTradeLogAccountSpinnerSetup(this));

        typeSpinner.post(new ConsolidateTradeLogTypeSpinnerSetup(this));

        scripInput.setOnKeyListener(new ConsolidateTradeLogKeyListener(this));

        scripInput.setOnItemClickListener(new ConsolidateTradeLogItemClickListener(this));

        adapter = new ConsolidateTradeLogAdapter(this);

        tradeListView.setAdapter(adapter);

        createProgressDialog();

        tradeListView.setOnScrollListener(this);

        View layout = getLayoutInflater().inflate(R.layout.toast_warning,
                (ViewGroup) findViewById(R.id.toast_layout_root));

        toastText = (TextView) layout.findViewById(R.id.toastText);
        toastText.setText("Your Session has been expired!");
        toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
                this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        dialogBuilder.setMessage("");
        // Assign "Ok" button
        dialogBuilder.setPositiveButton("Ok",
                new ConsolidateTradeLogDismissListener(this));

        alertDialog = dialogBuilder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.consolidate_trade_log, menu);
        return true;
    }

    /**
     * Left empty so the back key does not close this screen; onClickBack is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();

        AppState.appContext = this;

        // The account saved in the local store for the logged-in user is preselected on each
        // resume.
        String account = sessionStore.getAccount(AppState.userId).getFirst();

        int spinnerPosition = accountAdapter.getPosition(account);
        // getPosition returns -1 when that account is not among the spinner values, so the first
        // account is used instead.
        if (spinnerPosition == -1) {

            accountSpinner.setSelection(0);

        } else {

            accountSpinner.setSelection(spinnerPosition);
        }

        // Reloading on every resume means returning to this screen always starts again from page
        // one.
        reloadLogs();
    }

    private void createProgressDialog() {
        progressDialog = new ProgressDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Nulling the field makes a second call harmless, so fetchNextPage must create a fresh dialog
     * before each show.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Order matters: the exact names "ClientProtocolException" and "IOException" are tested before
     * the catch-all contains("Exception"). A result such as "SocketTimeoutException" gets the
     * generic message, and any text matching no case is shown as it is.
     */
    final void showResultMessage(String result) {

        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        if (result.equalsIgnoreCase("NoInterNet")) {

            alertDialog.setMessage("You are not connected to Internet. Please try again later !");

        } else if (result.equalsIgnoreCase("ClientProtocolException")) {

            alertDialog.setMessage("Some error occurred. Please try again later !");

        } else if (result.equalsIgnoreCase("IOException")) {

            alertDialog.setMessage("Server is not responding. Please try again later !");

        } else if (result.contains("Exception")) {

            alertDialog.setMessage("Some exception occurred. Please try again later !");

        } else if (result.equalsIgnoreCase("ENDUP")) {

            alertDialog.setMessage("You are disconnected from server. Please re-login the App !");

        } else {

            alertDialog.setMessage(result);
        }

        alertDialog.show();
    }

    /**
     * The footer text depends on whether anything is loaded, not on data. With 42 loaded of a 42
     * total and 7 passing the filter it reads "7 of 42 Records."; with nothing loaded it reads "0
     * Record."
     */
    final void displayList(ArrayList data) {

        adapter.setItems(data);

        int recordCount = tradeLogs.size();

        if (recordCount > 0) {

            recordCountHolder.titleView.setText(AppState.volumeFormat.format(data.size()) + " of " + AppState.volumeFormat.format(totalRecords) + " Records.");

        } else {

            recordCountHolder.titleView.setText("0 Record.");
        }
    }

    // Filters the loaded logs by the selected buy/sell type and the typed scrip
    final void filterLogs() {

        // Nothing happens until at least one page has been loaded.
        if (tradeLogs.size() > 0) {

            // Clears the visible list before the filtered one replaces it.
            displayList(new ArrayList());

            ArrayList filteredLogs = new ArrayList();

            String scripText = scripInput.getText().toString();
            String type = typeSpinner.getSelectedItem().toString();

            ArrayList typeFiltered = new ArrayList();

            if (type.equalsIgnoreCase("all")) {

                typeFiltered.addAll(tradeLogs);

            } else {

                for (int i = 0; i < tradeLogs.size(); i++) {
                    ConsolidateLogEntry entry = (ConsolidateLogEntry) tradeLogs.get(i);
                    // Keeps an entry when its side text occurs inside the chosen type. With type
                    // "Sell", a side of "S" or "sell" matches because "SELL".indexOf("S") is 0. An
                    // empty side matches every type.
                    if (type.toUpperCase().indexOf(entry.side.toUpperCase()) >= 0) {
                        typeFiltered.add(entry);
                    }
                }
            }

            if (scripText.trim().length() <= 0) {

                filteredLogs.addAll(typeFiltered);

            } else {

                for (int i = 0; i < typeFiltered.size(); i++) {
                    ConsolidateLogEntry entry = (ConsolidateLogEntry) typeFiltered.get(i);
                    // Case-insensitive substring match, so typing "ban" keeps any scrip containing
                    // "BAN".
                    if (entry.scrip.toUpperCase().indexOf(scripText.toUpperCase()) >= 0) {
                        filteredLogs.add(entry);
                    }
                }
            }

            // A fresh adapter is attached before the filtered rows are set.
            adapter = new ConsolidateTradeLogAdapter(getApplication());

            tradeListView.setAdapter(adapter);

            displayList(filteredLogs);
        }
    }

    final void refreshScripSuggestions() {

        ArrayAdapter scripAdapter = new ArrayAdapter(this, R.layout.my_auto_search_list_item, new ArrayList(scripNames));

        scripInput.setAdapter(scripAdapter);
    }

    /**
     * loadedAccount is recorded first so the account spinner can tell a report of the same account
     * from a real change.
     */
    private void reloadLogs() {

        loadedAccount = String.valueOf(accountSpinner.getSelectedItem());
        tradeLogs.clear();
        totalRecords = 999999;

        displayList(tradeLogs);

        fetchNextPage();
    }

    private void fetchNextPage() {

        try {

            final double pageSize = 15;
            final double rows = totalRecords;
            final double fetched = tradeLogs.size();

            // Example: with 42 total records, pages = ceil(42 / 15) = 3.
            int pages = (int) Math.ceil(rows / new Double(pageSize));

            // With 30 entries loaded, page = ceil(30 / 15) + 1 = 3, which is fetched. With all 42
            // loaded, page = ceil(2.8) + 1 = 4 > 3, so no request is made.
            int page = (int) Math.ceil(fetched / new Double(pageSize)) + 1;

            // When the page is past the last one, no dialog appears and no request is sent.
            if (pages >= page) {

                // Any dialog still shown is dismissed before a new one is created and shown.
                dismissProgressDialog();

                createProgressDialog();

                progressDialog.show();

                String userId = URLEncoder.encode(AppState.userId, "UTF-8");

                String account = URLEncoder.encode(accountSpinner.getSelectedItem().toString(), "UTF-8");

                String sessionid = URLEncoder.encode(AppState.feedSessionId, "UTF-8");

                String from = URLEncoder.encode("ConsolidateTradeLog", "UTF-8");

                // Start making HTTP request
                HttpRequestTask task = new HttpRequestTask(getApplicationContext(),new ConsolidateTradeLogResultParser(this));

                // Each query value is URL-encoded so spaces or symbols in the user, account or
                // session id cannot break the query string.
                String url = AppSettings.serverBaseUrl + "LogsServletAndroid?FromActivity=" + from + "&SESSION_ID=" + sessionid + "&userid=" + userId + "&acc=" + account+"&logname=consolidateTrade" + "&pageNo=" + page + "&recordSize=" + (int) pageSize;

                // The thread-pool executor lets this request run alongside other AsyncTasks
                // instead of waiting behind them.
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
            }

        } catch (Exception e) {

            // Encoding or request-setup failures close the dialog so the screen is not left
            // blocked.
            dismissProgressDialog();

            e.printStackTrace();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // The bottom is reached when the first visible index plus the visible count equals the
        // item count (the footer included). lastScrollEnd makes only the first callback at each
        // new bottom go on.
        if (firstVisibleItem + visibleItemCount == totalItemCount && lastScrollEnd != (firstVisibleItem + visibleItemCount)) {

            lastScrollEnd = firstVisibleItem + visibleItemCount;

            // Scrolling fetches only after the record total has replaced the value reloadLogs puts
            // there.
            if (totalRecords != 999999) {

                fetchNextPage();
            }
        }
    }
}
