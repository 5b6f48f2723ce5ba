/*
 * Shows the buy and sell levels of one symbol and market as rows of price, volume and order count,
 * with side totals, volume-weighted averages and lower and upper limits. Picking a suggestion runs
 * SuggestionClickListener, which requests the limits and, for a new pair, subscribes. The
 * subscribe reply starts the poll cycle, and each poll reply stores the book in AppState.mboFeed
 * and calls updateDisplay. The handler, pollRunnable and active flag are shared with the handler
 * classes, which reschedule only while active is true; onPause clears it and removes pending
 * polls.
 */
package com.rensatra.tick.Mbo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.LogoutListener;
import com.rensatra.tick.Util.StatusCallback;
import com.rensatra.tick.model.SymbolQuote;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

public class MboActivity extends Activity implements LogoutListener, StatusCallback {

    AutoCompleteTextView scripInput;
    TextView marketView;
    TextView buyTotalVolumeView;
    TextView buyAveragePriceView;
    TextView sellTotalVolumeView;
    TextView sellAveragePriceView;
    TextView lowerLockView;
    TextView upperCapView;

    private TextView lastUpdateTimeView;
    TextView companyNameView;

    private AlertDialog alertDialog;
    ProgressDialog progressDialog;

    /**
     * Holds the "symbol:market" of the last subscribed pair. SuggestionClickListener compares the
     * raw input text against it, ignoring case, and skips re-subscribing when they match.
     */
    String lastQueryKey = "";

    /**
     * Sorted, duplicate-free union of AppState.scripNames and contractKeys, filled on the first
     * onResume and copied into the adapter's list.
     */
    private TreeSet scripSuggestions = new TreeSet<String>();
    SymbolQuote scripDetail = new SymbolQuote();

    /**
     * Polls run through this handler, and FeedResultHandler and SubscribeResultHandler post
     * pollRunnable on it as well.
     */
    Handler handler = new Handler();
    FeedPollRunnable pollRunnable = new FeedPollRunnable(this);

    /**
     * True between onResume and onPause. The result handlers check it before posting another poll,
     * so replies that arrive while paused end the cycle.
     */
    boolean active = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbo);

        // With permitAll set, StrictMode does not flag network calls made on the main thread.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        scripInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteScrip);
        marketView = (TextView) findViewById(R.id.txtMarket);

        buyTotalVolumeView = (TextView) findViewById(R.id.txtBuyTotalVolume);
        buyAveragePriceView = (TextView) findViewById(R.id.txtBuyAveragePrice);
        sellTotalVolumeView = (TextView) findViewById(R.id.txtSellTotalVolume);
        sellAveragePriceView = (TextView) findViewById(R.id.txtSellAveragePrice);
        companyNameView = (TextView) findViewById(R.id.txtCompanyName);
        lastUpdateTimeView = (TextView) findViewById(R.id.txtLastUpdateTime);

        lowerLockView = (TextView) findViewById(R.id.txtLowerLock);
        upperCapView = (TextView) findViewById(R.id.txtUpperCap);

        // Suggestions appear after one typed character, and typed letters are capitalised.
        scripInput.setThreshold(1);
        scripInput.setFocusable(true);
        scripInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // Selecting a suggestion drives the whole subscribe and poll flow.
        scripInput.setOnItemClickListener(new SuggestionClickListener(this));

        //Alert Dialog Setup
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        dialogBuilder.setMessage("");
        dialogBuilder.setPositiveButton("Ok", new DismissClickListener(this));
        // A single reusable dialog; onResult changes its message and shows it again.
        alertDialog = dialogBuilder.create();

    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mbo, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            //Back function is overridden. This is to prevent user from closing
            // the activity directly by pressing the back key.
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        active = false;
        // A request already in flight can still reply, but its handler will not reschedule,
        // because active is now false.
        handler.removeCallbacks(pollRunnable);
    }


    @Override
    protected void onResume() {
        super.onResume();

        AppState.appContext = this;
        active = true;

        // Filled only once per activity instance, so names added to AppState later do not appear
        // until the activity is recreated.
        if (scripSuggestions.isEmpty()) {
            scripSuggestions.addAll(AppState.scripNames);
            scripSuggestions.addAll(AppState.contractKeys);
            ArrayAdapter<String> suggestionAdapter =
                    new ArrayAdapter<String>(MboActivity.this, R.layout.my_auto_search_list_item, new ArrayList(scripSuggestions));
            scripInput.setAdapter(suggestionAdapter);
        }

        // Resumes polling at once for a pair chosen before the pause; with empty input nothing is
        // polled.
        if (scripInput.getText().toString().length() > 0) {
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, 0);
        }
    }

    /**
     * Blanks rows 0 to 9 on each side. Views are found by name: txtBF, txtBV and txtBP for buy
     * orders, volume and price, and txtSF, txtSV and txtSP for the sell side. The layout must
     * define all sixty ids, or findViewById returns null and setText throws.
     */
    void clearRows() {
        for (int i = 0; i < 10; i++) {
            int ids;
            int idv;
            int idp;

            ids = getResources().getIdentifier("txtBF" + i, "id", getPackageName());
            idv = getResources().getIdentifier("txtBV" + i, "id", getPackageName());
            idp = getResources().getIdentifier("txtBP" + i, "id", getPackageName());

            TextView orderView = (TextView) findViewById(ids);
            TextView volumeView = (TextView) findViewById(idv);
            TextView priceView = (TextView) findViewById(idp);


            priceView.setText("");
            volumeView.setText("");
            orderView.setText("");
        }

        for (int i = 0; i < 10; i++) {
            int ids;
            int idv;
            int idp;

            ids = getResources().getIdentifier("txtSF" + i, "id", getPackageName());
            idv = getResources().getIdentifier("txtSV" + i, "id", getPackageName());
            idp = getResources().getIdentifier("txtSP" + i, "id", getPackageName());

            TextView orderView = (TextView) findViewById(ids);
            TextView volumeView = (TextView) findViewById(idv);
            TextView priceView = (TextView) findViewById(idp);

            priceView.setText("");
            volumeView.setText("");
            orderView.setText("");
        }
    }


    /**
     * Redraws both sides from the feed string in AppState.mboFeed, then recomputes totals
     * and volume-weighted averages.
     */
    void updateDisplay() {
        clearRows();

        double buyVolume = 0;
        double buyValue = 0;
        double sellVolume = 0;
        double sellValue = 0;

        String[] buyLevels = new String[50];
        String[] sellLevels = new String[50];

        // Fields 3 and 4 of the feed carry the buy and sell levels, separated by '$'.
        String[] fields = AppState.mboFeed.split("\\*");
        // These splits run outside the try, so a feed without '*' throws
        // ArrayIndexOutOfBoundsException to the caller. For example,
        // "MBO-FEED*A;B;C;buys;sells|rest" leaves the fields A, B, C, buys and sells.
        fields = fields[1].split("\\|");
        fields = fields[0].split("\\;");
        // If fields 3 or 4 are missing, buyLevels and sellLevels stay arrays of 50 nulls and every
        // row stays blank.
        try {
            buyLevels = fields[3].split("\\$");
            // If only field 4 is missing, buyLevels is already split, so the buy side is still
            // drawn while the sell side stays blank.
            sellLevels = fields[4].split("\\$");
        } catch (Exception e) {
            e.printStackTrace();
        }


        for (int i = 0; i < buyLevels.length; i++) {

            String level[] = null;
            int ids;
            int idv;
            int idp;

            ids = getResources().getIdentifier("txtBF" + i, "id", getPackageName());
            idv = getResources().getIdentifier("txtBV" + i, "id", getPackageName());
            idp = getResources().getIdentifier("txtBP" + i, "id", getPackageName());

            TextView orderView = (TextView) findViewById(ids);
            TextView volumeView = (TextView) findViewById(idv);
            TextView priceView = (TextView) findViewById(idp);

            // Each level is "price,volume,orders". Entries without a comma, such as empty ones
            // between doubled '$', are skipped.
            if (buyLevels[i] != null && buyLevels[i].contains(",")) {
                level = buyLevels[i].split("\\,");

                priceView.setText(level[0]);
                // A non-numeric volume throws NumberFormatException out of updateDisplay.
                volumeView.setText(AppState.volumeFormat.format(Double.parseDouble(level[1])));
                orderView.setText(level[2]);

                buyVolume += Double.parseDouble(level[1]);
                // Price times volume accumulates the value used for the weighted average.
                buyValue += (Double.parseDouble(level[0]) * Double.parseDouble(level[1]));
            }
        }

        buyTotalVolumeView.setText(AppState.volumeFormat.format(buyVolume));
        // The average is value over volume; for example, levels 10.5,100 and 10.4,200 give 3130 /
        // 300 = 10.43. With no levels both sums are 0, and the result prints as NaN.
        buyAveragePriceView.setText(String.valueOf(String.format("%.2f", buyValue / buyVolume)));

        for (int i = 0; i < sellLevels.length; i++) {

            String level[] = null;
            int ids;
            int idv;
            int idp;

            ids = getResources().getIdentifier("txtSF" + i, "id", getPackageName());
            idv = getResources().getIdentifier("txtSV" + i, "id", getPackageName());
            idp = getResources().getIdentifier("txtSP" + i, "id", getPackageName());

            TextView orderView = (TextView) findViewById(ids);
            TextView volumeView = (TextView) findViewById(idv);
            TextView priceView = (TextView) findViewById(idp);

            // Uses the same level format and skipping rule as the buy side.
            if (sellLevels[i] != null && sellLevels[i].contains(",")) {
                level = sellLevels[i].split("\\,");

                priceView.setText(level[0]);
                volumeView.setText(AppState.volumeFormat.format(Double.parseDouble(level[1])));
                orderView.setText(level[2]);

                sellVolume += Double.parseDouble(level[1]);
                sellValue += (Double.parseDouble(level[0]) * Double.parseDouble(level[1]));
            }

        }

        sellTotalVolumeView.setText(AppState.volumeFormat.format(sellVolume));
        sellAveragePriceView.setText(String.valueOf(String.format("%.2f", sellValue / sellVolume)));

        DateFormat dateFormat = DateFormat.getDateTimeInstance();
        Date date = new Date();
        String datetime = dateFormat.format(date);
        // Shows the time of this redraw in the default date-time format.
        lastUpdateTimeView.setText(datetime);
    }

    /**
     * Clearing the field makes later calls no-ops until SuggestionClickListener creates a new
     * dialog.
     */
    final void hideProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes a progress dialog that is still showing when the activity leaves the screen.
        hideProgress();
    }

    @Override
    public final void onLogout() {
        Helpers.log("MBO Activity Logout");
        Intent intent = new Intent(this, LoginActivity.class);
        // finish removes this activity from the back stack, and its onPause clears active, so
        // polling stops.
        startActivity(intent);
        this.finish();
    }

    /**
     * Maps a re-login status message to a dialog text; unrecognised messages are shown as they
     * are.
     */
    @Override
    public final void onResult(String message) {
        Helpers.log("Re-Login Result: " + message);

        hideProgress();

        // Dismissing first lets show display the dialog again with the new message.
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        if (message.equalsIgnoreCase("NoInterNet")) {
            alertDialog.setMessage("You are not connected to Internet. Please try again later !");
            alertDialog.show();
        } else if (message.equalsIgnoreCase("ClientProtocolException")) {
            alertDialog.setMessage("Some error occurred. Please try again later !");
            alertDialog.show();
        } else if (message.equalsIgnoreCase("IOException")) {
            alertDialog.setMessage("Server is not responding. Please try again later !");
            alertDialog.show();
        } else if (message.contains("Exception")) {
            alertDialog.setMessage("Some exception occurred. Please try again later !");
            alertDialog.show();
        } else if (message.equalsIgnoreCase("ENDUP")) {
            alertDialog.setMessage("You are disconnected from server. Please re-login the App !");
            alertDialog.show();
        } else if (message.equalsIgnoreCase("success")) {
            alertDialog.setMessage("Your session has been established successfully !");
            alertDialog.show();
        } else if (message.equalsIgnoreCase("result is empty")) {
            alertDialog.setMessage("No result from server, Please try again later !");
            alertDialog.show();
        } else if (message.equalsIgnoreCase("already logged in")) {
            alertDialog.setMessage("Your connection is already established !");
            alertDialog.show();
        } else {
            alertDialog.setMessage(message);
            alertDialog.show();
        }
    }

    /**
     * Subscribes the server to the selected pair. The Action value is "MBO-FEED|symbol:market;"
     * URL-encoded, so ABC on market X becomes "MBO-FEED%7CABC%3AX%3B". Its reply goes to
     * SubscribeResultHandler, which starts polling.
     */
    public final void subscribeFeed() {
        HttpRequestTask requestTask =
                new HttpRequestTask(this.getApplicationContext(), new SubscribeResultHandler(MboActivity.this));
        try {
            Date current = Calendar.getInstance().getTime();
            String timestamp = current.toString();
            String feed = this.scripInput.getText().toString() + ":" + this.marketView.getText().toString() + ";";
            feed = "MBO-FEED|" + feed;
            feed = URLEncoder.encode(feed, "UTF-8");
            timestamp = URLEncoder.encode(timestamp, "UTF-8");
            String sid = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String fromactivity = URLEncoder.encode("MboActivitySubscribe", "UTF-8");
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppSettings.serverBaseUrl + "feed?FromActivity=" + fromactivity + "&SESSION_ID=" + sid + "&userid=" + AppState.userId + "&usercode=" + AppState.userCode + "&Type=Subscribe&Action=" + feed + "&abc=" + timestamp);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks the singlefeed endpoint for one snapshot of the pair, sending "symbol:market|" as
     * symbollist, for example "ABC%3AX%7C", with the session id but no user fields.
     * SingleFeedResultHandler fills the limit views from the reply.
     */
    public final void requestSingleFeed() {
        HttpRequestTask requestTask =
                new HttpRequestTask(this.getApplicationContext(), new SingleFeedResultHandler(MboActivity.this));
        try {
            Date current = Calendar.getInstance().getTime();
            String timestamp = current.toString();
            String feed = this.scripInput.getText().toString() + ":" + this.marketView.getText().toString() + "|";
            feed = URLEncoder.encode(feed, "UTF-8");
            timestamp = URLEncoder.encode(timestamp, "UTF-8");
            String sid = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String fromactivity = URLEncoder.encode("MboActivitySubscribe", "UTF-8");
            String urlString = AppSettings.serverBaseUrl + "singlefeed?FromActivity=" + fromactivity + "&SESSION_ID=" + sid + "&symbollist=" + feed + "&abc=" + timestamp;
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
