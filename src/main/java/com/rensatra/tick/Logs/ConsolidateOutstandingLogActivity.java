/*
 * Shows the consolidated outstanding log for one account as a paged list fetched from the server
 * 15 records at a time. onResume selects the stored account and calls reload, which clears the
 * records and requests page 1 through HttpRequestTask with ConsolidateOutstandingLogResultParser.
 * Scrolling to the end of the list asks loadNextPage for the next page. logRecords holds every
 * loaded row, and filterRecords narrows them by the type spinner and the scrip search text before
 * they reach the adapter. The static helpers and the listener classes are all handed the activity
 * so they can reach its package-visible fields.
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
import com.rensatra.tick.adapters.ConsolidateOutstandingLogAdapter;
import com.rensatra.tick.model.ConsolidateLogEntry;
import com.rensatra.tick.model.StringPair;
import com.rensatra.tick.view.TitleHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * ConsolidateOutstandingLog Activity for Consolidate Outstanding Log Activity. This activity shows list of Consolidate Outstanding Log
 * on log screen.
 */

public class ConsolidateOutstandingLogActivity extends Activity implements AbsListView.OnScrollListener {

    /**
     * End position (first visible item plus visible count) of the last scroll that triggered a
     * page load, so the same end does not trigger a second load.
     */
    private int lastScrollEnd;

    // View
    AutoCompleteTextView scripAutoComplete;
    Spinner accountSpinner;
    Spinner typeSpinner;
    ListView listView;
    private TextView toastText;
    AlertDialog messageDialog;
    /**
     * Holds the footer's text view, which shows the record count line.
     */
    TitleHolder recordCountFooter = new TitleHolder();

    // Instance
    ConsolidateOutstandingLogAdapter logAdapter;
    /**
     * Every row loaded so far across all pages. Its size drives both the next page number and the
     * footer count.
     */
    ArrayList<ConsolidateLogEntry> logRecords = new ArrayList<ConsolidateLogEntry>();
    private DatabaseHelper preferenceStore;
    private ProgressDialog progressDialog;
    private ArrayAdapter accountAdapter;
    private Toast toast;
    /**
     * The value 999999 marks the total as unknown. onScroll does not page while the total holds
     * this value, and reload resets it to this value.
     */
    double totalRecords = 999999;
    /**
     * A TreeSet keeps the scrip suggestions sorted and free of duplicates.
     */
    TreeSet scripNames = new TreeSet();
    /**
     * The account reload last requested; the account spinner skips a report of that same account.
     */
    String loadedAccount;

    public ConsolidateOutstandingLogActivity() {
        new Helpers();
    }

    /**
     * Back does nothing here. onKeyDown routes the back key to this method as well, so the screen
     * can be left only through onClickBack.
     */
    @Override
    public void onBackPressed()
    {
        return;
    }

    /**
     * Close ConsolidateOutstandingLogActivity
     * @param view
     */
    public void onClickBack(View view) {
        ConsolidateOutstandingLogActivity.this.finish();
    }

    /**
     * Refresh Consolidate Outstanding Log Activity
     * @param view
     */
    public void onClickRefresh(View view) {
        reload();
    }

    /**
     * Sets up the spinners, the list with its record count footer, the toast, the message dialog and the listeners.
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consolidate_outstanding_log);
        this.accountSpinner = (Spinner) this.findViewById(R.id.spinnerAccount);
        this.scripAutoComplete = (AutoCompleteTextView) this.findViewById(R.id.autoCompleteScrip);
        this.typeSpinner = (Spinner) this.findViewById(R.id.spinnerType);
        this.listView = (ListView) this.findViewById(R.id.listView);
        // Suggestions appear after a single typed character.
        this.scripAutoComplete.setThreshold(1);
        this.scripAutoComplete.setFocusable(true);
        this.preferenceStore = new DatabaseHelper(getApplicationContext());

        List accountList = new ArrayList();
        // Account names are the first value of each pair in AppState.accounts.
        for (StringPair stringPair : AppState.accounts)
            accountList.add(stringPair.getFirst());
        // These labels also serve as the match text in filterRecords, so renaming them changes
        // which records match.
        List typeList = new ArrayList();
        typeList.add("All");
        typeList.add("Buy");
        typeList.add("Sell");

        this.accountAdapter = new ArrayAdapter<>(this, R.layout.my_spinner_default, accountList);
        this.accountAdapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
        this.accountSpinner.setAdapter(this.accountAdapter);

        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.my_spinner_default, typeList);
        adapter.setDropDownViewResource(R.layout.my_spinner_dropdown);
        this.typeSpinner.setAdapter(adapter);


        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Footer row that shows the record count; its holder is stored as the view's tag.
        View footerView = inflater.inflate(R.layout.record_count, null, false);
        this.recordCountFooter.titleView = (TextView) footerView.findViewById(R.id.txtRecordCount);
        this.recordCountFooter.titleView.setText("");
        footerView.setTag(this.recordCountFooter);
        this.listView.addFooterView(footerView);

        // The setup is posted, so it runs from the UI message queue once onCreate has returned.
        this.accountSpinner.post(new ConsolidateOutstandingLogAccountSpinnerSetup(ConsolidateOutstandingLogActivity.this));
        this.typeSpinner.post(new ConsolidateOutstandingLogTypeSpinnerSetup(ConsolidateOutstandingLogActivity.this));
        this.scripAutoComplete.setOnKeyListener(new ConsolidateOutstandingLogKeyListener(ConsolidateOutstandingLogActivity.this));
        this.scripAutoComplete.setOnItemClickListener(new ConsolidateOutstandingLogItemClickListener(ConsolidateOutstandingLogActivity.this));

        this.logAdapter = new ConsolidateOutstandingLogAdapter(ConsolidateOutstandingLogActivity.this);
        this.listView.setAdapter(this.logAdapter);
        // This only builds the progress dialog; loadNextPage shows it when a request starts.
        this.showProgressDialog();
        this.listView.setOnScrollListener(ConsolidateOutstandingLogActivity.this);
        LayoutInflater alertBoxToastInflater = ConsolidateOutstandingLogActivity.this
                .getLayoutInflater();
        View alertBoxToastLayout = alertBoxToastInflater.inflate(R.layout.toast_warning,
                (ViewGroup) ConsolidateOutstandingLogActivity.this.findViewById(R.id.toast_layout_root));

        ConsolidateOutstandingLogActivity.this.toastText = (TextView) alertBoxToastLayout
                .findViewById(R.id.toastText);
        // The toast's custom view carries a fixed session-expired text, and the toast is centred
        // vertically and shown briefly.
        this.toastText.setText("Your Session has been expired!");

        ConsolidateOutstandingLogActivity.this.toast = new Toast(ConsolidateOutstandingLogActivity.this);
        ConsolidateOutstandingLogActivity.this.toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        ConsolidateOutstandingLogActivity.this.toast.setDuration(Toast.LENGTH_SHORT);
        ConsolidateOutstandingLogActivity.this.toast.setView(alertBoxToastLayout);


        // One dialog is reused for every message, and showMessage replaces its text before showing
        // it.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        dialogBuilder.setMessage("");
        dialogBuilder.setPositiveButton("Ok", new DismissClickListener(ConsolidateOutstandingLogActivity.this));
        ConsolidateOutstandingLogActivity.this.messageDialog = dialogBuilder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.consolidate_outstanding_log, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.appContext = this;
        // Restores the account stored for this user, or falls back to the first entry when that
        // name is not in the spinner. The reload that follows makes the list match the selection.
        String accountName = this.preferenceStore.getAccount(AppState.userId).getFirst();
        int accountPosition = accountAdapter.getPosition(accountName);
        if (accountPosition == -1) {
            accountSpinner.setSelection(0);
        } else {
            accountSpinner.setSelection(accountPosition);
        }
        reload();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A load fires only when the last item is visible and this end differs from the last one
        // that fired. Example: first 0, visible 10 and total 15 give an end of 15, which loads
        // once; later scroll events at end 15 do nothing until the count grows.
        int visibleEnd = (firstVisibleItem + visibleItemCount);
        if (visibleEnd == totalItemCount && lastScrollEnd != visibleEnd) {
            lastScrollEnd = visibleEnd;
            if (this.totalRecords != 999999) loadNextPage();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Shows the given message in the message dialog, translating known error codes into readable text.
     */
    static void showMessage(ConsolidateOutstandingLogActivity activity, String message) {
        // The known codes are checked before the generic "Exception" test, so
        // ClientProtocolException and IOException get their own texts. Those comparisons ignore
        // case, but the contains test does not. ENDUP maps to the re-login text, and any other
        // message is shown verbatim.
        if (activity.messageDialog != null) {
            activity.messageDialog.dismiss();
        }
        if (message.equalsIgnoreCase("NoInterNet")) {
            activity.messageDialog.setMessage("You are not connected to Internet. Please try again later !");
        } else if (message.equalsIgnoreCase("ClientProtocolException")) {
            activity.messageDialog.setMessage("Some error occurred. Please try again later !");
        } else if (message.equalsIgnoreCase("IOException")) {
            activity.messageDialog.setMessage("Server is not responding. Please try again later !");
        } else if (message.contains("Exception")) {
            activity.messageDialog.setMessage("Some exception occurred. Please try again later !");
        } else if (!message.equalsIgnoreCase("ENDUP")) {
            activity.messageDialog.setMessage(message);
        } else {
            activity.messageDialog.setMessage("You are disconnected from server. Please re-login the App !");
        }
        activity.messageDialog.show();
    }

    /**
     * Filters the loaded records by the selected type and the typed scrip and shows the result.
     */
    static void filterRecords(ConsolidateOutstandingLogActivity activity) {
        // With no loaded records nothing changes, not even the list.
        if (activity.logRecords.size() > 0) {
            activity.displayRecords(new ArrayList<ConsolidateLogEntry>());
            ArrayList<ConsolidateLogEntry> filteredRecords = new ArrayList<ConsolidateLogEntry>();
            String scripText = activity.scripAutoComplete.getText().toString();
            String selectedType = activity.typeSpinner.getSelectedItem().toString();
            ArrayList<ConsolidateLogEntry> typeRecords = new ArrayList<ConsolidateLogEntry>();
            if (selectedType.equalsIgnoreCase("all")) {
                typeRecords.addAll(activity.logRecords);
            } else {
                for (int index = 0; index < activity.logRecords.size(); index++) {
                    ConsolidateLogEntry record = activity.logRecords.get(index);
                    // A record matches when its side appears inside the selected label, ignoring
                    // case: side "B" or "Buy" matches "Buy", and an empty side matches both types.
                    if (selectedType.toUpperCase().indexOf(record.side.toUpperCase()) >= 0) {
                        typeRecords.add(record);
                    }
                }
            }
            // Blank or whitespace-only search text skips the scrip filter. Otherwise a
            // case-insensitive substring test applies, so "abc" matches "XABCY".
            if (scripText.trim().length() <= 0) {
                filteredRecords.addAll(typeRecords);
            } else {
                for (int index = 0; index < typeRecords.size(); index++) {
                    ConsolidateLogEntry record = typeRecords.get(index);
                    if (record.scrip.toUpperCase().indexOf(scripText.toUpperCase()) >= 0) {
                        filteredRecords.add(record);
                    }
                }
            }
            // A fresh adapter built with the application context replaces the old one, so
            // logAdapter now holds only the filtered rows while logRecords keeps the full set.
            activity.logAdapter = new ConsolidateOutstandingLogAdapter(activity.getApplication());
            activity.listView.setAdapter(activity.logAdapter);
            activity.logAdapter.setItems(filteredRecords);
            if (activity.logRecords.size() > 0) {
                // Pairs the filtered count with totalRecords, both formatted by
                // AppState.volumeFormat.
                activity.recordCountFooter.titleView.setText(AppState.volumeFormat.format(filteredRecords.size()) + " of " +
                        AppState.volumeFormat.format(activity.totalRecords) + " Records.");
                return;
            }
            activity.recordCountFooter.titleView.setText("0 Record.");
        }
    }

    /**
     * Fills the scrip search box suggestions with the collected scrip names.
     */
    static void updateScripAdapter(ConsolidateOutstandingLogActivity activity) {
        // Rebuilt from scripNames on each call, so the suggestions list every collected name in
        // sorted order.
        ArrayAdapter adapter = new ArrayAdapter<>(activity, R.layout.my_auto_search_list_item,
                new ArrayList(activity.scripNames));
        activity.scripAutoComplete.setAdapter(adapter);
    }

    final void displayRecords(ArrayList<ConsolidateLogEntry> logRecords) {
        this.logAdapter.setItems(logRecords);
        // Whether the text reads "0 Record." depends on the field logRecords being empty, while
        // the count printed is the size of the list passed in.
        if (this.logRecords.size() > 0) {
            this.recordCountFooter.titleView.setText(AppState.volumeFormat.format(logRecords.size()) + " of " +
                    AppState.volumeFormat.format(this.totalRecords) + " Records.");
        } else {
            this.recordCountFooter.titleView.setText("0 Record.");
        }
    }

    final void dismissProgressDialog() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            // Setting the field to null makes a second call do nothing.
            this.progressDialog = null;
        }
    }

    private void showProgressDialog() {
        // A non-cancelable spinner dialog, created here but shown by the caller.
        this.progressDialog = new ProgressDialog(ConsolidateOutstandingLogActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        this.progressDialog.setMessage("Please wait...");
        this.progressDialog.setCancelable(false);
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    private void reload() {
        // Stores the account being loaded, empties the list, resets the total to unknown and shows
        // "0 Record." before asking for page 1.
        this.loadedAccount = String.valueOf(this.accountSpinner.getSelectedItem());
        this.logRecords.clear();
        totalRecords = 999999;
        this.displayRecords(this.logRecords);
        this.loadNextPage();
    }

    private void loadNextPage() {
        HttpRequestTask task;
        String requestURL;
        try {
            // The page math uses 15 records per page, matching recordSize=15 in the URL. Example:
            // a totalRecords of 40 gives 3 pages; 30 loaded rows ask for page 3, while 40 loaded
            // rows ask for page 4 and nothing is sent. While the total is unknown, 999999 gives
            // 66667 pages, so page 1 always goes out after reload.
            int totalPages = (int) Math.ceil(totalRecords / (new Double(15.0)));
            int currentPage = (int) (Math.ceil(logRecords.size() / (new Double(15.0)))) + 1;
            if (totalPages < currentPage) {
                return;
            }

            // Any earlier dialog is dismissed before the new one is shown, so only one is ever on
            // screen.
            this.dismissProgressDialog();
            this.showProgressDialog();
            this.progressDialog.show();

            String userId = URLEncoder.encode(AppState.userId, "UTF-8");
            String account = URLEncoder.encode(this.accountSpinner.getSelectedItem().toString(), "UTF-8");

            String sessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String fromActivity = URLEncoder.encode("ConsolidateOutstandingLog", "UTF-8");
            task = new HttpRequestTask(this.getApplicationContext(), new ConsolidateOutstandingLogResultParser(ConsolidateOutstandingLogActivity.this));
            // The account name comes from the spinner's current selection at the moment the
            // request is sent.
            requestURL = AppSettings.serverBaseUrl + "LogsServletAndroid" +
                    "?FromActivity=" +
                    fromActivity +
                    "&SESSION_ID=" +
                    sessionId +
                    "&userid=" + userId + "&acc=" + account + "&logname=consolidateOutstanding&pageNo=" + currentPage + "&recordSize=15";

            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, requestURL);

        } catch (Exception error) {
            // If encoding or setup fails, the dialog is closed so the screen does not stay
            // blocked.
            this.dismissProgressDialog();
            error.printStackTrace();
        }
    }
}
