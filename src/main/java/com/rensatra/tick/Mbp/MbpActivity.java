/*
 * Shows a market-by-price order book for one symbol chosen from an auto-complete list. A pick
 * triggers a single-feed snapshot for the lock and cap values and a subscribe request; a
 * successful subscribe starts FeedRunnable, whose replies redraw the bid and ask rows with totals
 * and volume-weighted averages. The handler classes in this package reach straight into the
 * package-private views and fields here. The active flag, set in onResume and cleared in onPause,
 * decides whether those handlers reschedule the next poll. onResult turns status strings into a
 * message dialog.
 */
package com.rensatra.tick.Mbp;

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

public class MbpActivity extends Activity implements LogoutListener, StatusCallback {
    AutoCompleteTextView scripInput;
    TextView marketText;
    TextView buyVolumeText;
    TextView buyAvgPriceText;
    TextView sellVolumeText;
    TextView sellAvgPriceText;
    TextView companyNameText;
    private TextView lastUpdateText;
    TextView lowerLockText;
    TextView upperCapText;
    /**
     * Starts empty so the first pick always counts as a new symbol, and holds "symbol:market"
     * afterwards.
     */
    String lastSymbolKey="";
    /**
     * The spinner shown while a new symbol subscribes; it is set to null once dismissed, so later
     * dismiss calls do nothing.
     */
    ProgressDialog progressDialog;
    /**
     * True only between onResume and onPause; the result handlers check it before posting
     * feedRunnable again.
     */
    boolean active=false;
    /**
     * A sorted, duplicate-free source for the suggestions, filled once per activity instance from
     * AppState lists.
     */
    private TreeSet symbols =new TreeSet();
    Handler handler;
    FeedRunnable feedRunnable;
    SymbolQuote scrip;
    private AlertDialog alertDialog;

    /**
     * The handler is created here, on the thread that constructs the activity, and feedRunnable is
     * posted through it.
     */
    public MbpActivity() {
        scrip=new SymbolQuote();
        handler = new Handler();
        feedRunnable = new FeedRunnable(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbp);

        // On API levels above 9 this lifts all StrictMode thread-policy checks, including the one
        // on network calls from the main thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        scripInput = (AutoCompleteTextView) findViewById(R.id.autoCompleteScrip);

        marketText=(TextView)findViewById(R.id.txtMarket);

        buyVolumeText=(TextView)findViewById(R.id.txtBuyTotalVolume);
        buyAvgPriceText=(TextView)findViewById(R.id.txtBuyAveragePrice);
        sellVolumeText=(TextView)findViewById(R.id.txtSellTotalVolume);
        sellAvgPriceText=(TextView)findViewById(R.id.txtSellAveragePrice);

        companyNameText=(TextView)findViewById(R.id.txtCompanyName);
        lastUpdateText=(TextView)findViewById(R.id.txtLastUpdateTime);
        lowerLockText=(TextView)findViewById(R.id.txtLowerLock);
        upperCapText=(TextView)findViewById(R.id.txtUpperCap);



        // Suggestions appear after the first typed character, and input is forced to capitals.
        scripInput.setThreshold(1);
        scripInput.setFocusable(true);
        scripInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        scripInput.setOnItemClickListener(new ItemClickListener(this));

        // One dialog is built here and reused; onResult swaps its message before each show.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        builder.setMessage("");
        builder.setPositiveButton("Ok", new DialogDismissListener(this));
        alertDialog = builder.create();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mbp, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Since onBackPressed below is empty, Back never closes this screen; super.onKeyDown still
        // receives the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

       // The settings item is consumed with no action.
       if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();  // Always call the superclass method first
        // Stops rescheduling and drops any pending poll; a request already in flight still reports
        // to its handler, which then finds active false.
        active=false;
        handler.removeCallbacks(feedRunnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen in AppState.appContext on each resume.
        AppState.appContext=MbpActivity.this;

        active=true;

        // The adapter is built only once, since symbols stays filled for the life of this
        // instance.
        if (symbols.isEmpty()) {
            symbols.addAll(AppState.scripNames);
            symbols.addAll(AppState.contractKeys);
            ArrayAdapter<String> adpt = new ArrayAdapter<String>(this, R.layout.my_auto_search_list_item,
                    new ArrayList<String>(symbols));
            scripInput.setAdapter(adpt);

        }

        // Polling resumes at once when a symbol is already in the field, e.g. after returning from
        // another screen.
        if (scripInput.getText().toString().length() > 0) {
            handler.removeCallbacks(feedRunnable);
            handler.postDelayed(feedRunnable, 0);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();

        // Same cleanup as dismissProgress, so a spinner does not outlive the visible screen.
        if(progressDialog!=null) {
            if(progressDialog.isShowing())  progressDialog.dismiss();
            progressDialog=null;
        }

    }


    /**
     * Blanks ten bid and ten ask rows, resolving view ids by name: for i = 3 the bid views are
     * txtBF3, txtBV3 and txtBP3, and the ask views are txtSF3, txtSV3 and txtSP3.
     */
    final void clearFeedRows() {

        int rowCount=10;
        for(int i=0;i<rowCount;i++) {
            String txtBFN="txtBF"+i;
            String txtBVN="txtBV"+i;
            String txtBPN="txtBP"+i;
            int resId = getResources().getIdentifier(txtBFN, "id",getPackageName());
            int resIdV = getResources().getIdentifier(txtBVN, "id",getPackageName());
            int resIdP = getResources().getIdentifier(txtBPN, "id",getPackageName());
            TextView txtBF=((TextView)findViewById(resId));
            TextView txtBV=((TextView)findViewById(resIdV));
            TextView txtBP=((TextView)findViewById(resIdP));
            txtBP.setText("");
            txtBV.setText("");
            txtBF.setText("");

        }
        for(int i=0;i<rowCount;i++) {
            String txtSFN="txtSF"+i;
            String txtSVN="txtSV"+i;
            String txtSPN="txtSP"+i;
            int resId = getResources().getIdentifier(txtSFN, "id",getPackageName());
            int resIdV = getResources().getIdentifier(txtSVN, "id",getPackageName());
            int resIdP = getResources().getIdentifier(txtSPN, "id",getPackageName());
            TextView txtSF=((TextView)findViewById(resId));
            TextView txtSV=((TextView)findViewById(resIdV));
            TextView txtSP=((TextView)findViewById(resIdP));
            txtSP.setText("");
            txtSV.setText("");
            txtSF.setText("");
        }

    }

    /**
     * Parses the stored "MBP-FEED" message in AppState.mbpFeed. The part after '*' and before
     * the first '|' splits on ';'. Field 3 holds bid rows and field 4 ask rows, each
     * "x,volume,price", with rows separated by '$'.
     */
    final void showFeed() {
        clearFeedRows();
       // These 50-slot arrays of nulls are used only if a split below throws, e.g. when there are
       // fewer than five fields; null rows are then skipped.
       String[] bidRows = new String[50];
        String[] askRows = new String[50];
        // This is outside the try, so a stored message with no '*' makes this line throw to the
        // caller, after clearFeedRows has already run but before any row is drawn.
        String[] fields=AppState.mbpFeed.split("\\*")[1].split("\\|")[0].split("\\;");

        try {
            bidRows = fields[3].split("\\$");
            askRows = fields[4].split("\\$");
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        double bidVolume=0d;
        double bidValue=0d;

        // Row i fills view slot i, so a skipped row leaves its slot blank. Example: fields[3]
        // "1,100,10.5$2,50,10.4" fills two rows, giving bidVolume 150, bidValue 100*10.5 + 50*10.4
        // = 1570 and an average of 10.47.
        for(int i=0;i<bidRows.length;i++) {
            String txtBFN="txtBF"+i;
            String txtBVN="txtBV"+i;
            String txtBPN="txtBP"+i;
            int resId = getResources().getIdentifier(txtBFN, "id",getPackageName());
            int resIdV = getResources().getIdentifier(txtBVN, "id",getPackageName());
            int resIdP = getResources().getIdentifier(txtBPN, "id",getPackageName());
            TextView txtBF=((TextView)findViewById(resId));
            TextView txtBV=((TextView)findViewById(resIdV));
            TextView txtBP=((TextView)findViewById(resIdP));

            String rowSub[];

            if(bidRows[i]==null) continue;
            // Rows without a comma are skipped, such as an empty piece from a leading '$'.
            if(!bidRows[i].contains(","))
            continue;

            rowSub=bidRows[i].split("\\,");

                    txtBF.setText( rowSub[0]);
                    txtBV.setText( AppState.volumeFormat.format(Double.parseDouble(rowSub[1])));
                    txtBP.setText( rowSub[2]);
                    bidVolume+=Double.parseDouble(rowSub[1]);
                    bidValue+=(Double.parseDouble(rowSub[2])*Double.parseDouble(rowSub[1]));


        }

        buyVolumeText.setText(AppState.volumeFormat.format(bidVolume));
        // The volume-weighted average price, bidValue / bidVolume, is printed to two decimals in
        // the default locale.
        buyAvgPriceText.setText(String.valueOf(String.format("%.2f", bidValue / bidVolume)));


        double askVolume=0d;
        double askValue=0d;

        // Same handling as the bid loop, writing the txtSF, txtSV and txtSP views from fields[4].
        for(int i=0;i<askRows.length;i++) {
            String txtSFN="txtSF"+i;
            String txtSVN="txtSV"+i;
            String txtSPN="txtSP"+i;
            int resId = getResources().getIdentifier(txtSFN, "id",getPackageName());
            int resIdV = getResources().getIdentifier(txtSVN, "id",getPackageName());
            int resIdP = getResources().getIdentifier(txtSPN, "id",getPackageName());
            TextView txtSF=((TextView)findViewById(resId));
            TextView txtSV=((TextView)findViewById(resIdV));
            TextView txtSP=((TextView)findViewById(resIdP));


            String rowSub[];

            if(askRows[i]==null) continue;
            if(!askRows[i].contains(","))
                continue;

            rowSub=askRows[i].split("\\,");
                    txtSF.setText( rowSub[0]);
                    txtSV.setText( AppState.volumeFormat.format(Double.parseDouble(rowSub[1])));
                    txtSP.setText( rowSub[2]);
                    askVolume+=Double.parseDouble(rowSub[1]);
                    askValue+=(Double.parseDouble(rowSub[2])*Double.parseDouble(rowSub[1]));


        }

        sellVolumeText.setText(AppState.volumeFormat.format(askVolume));
        sellAvgPriceText.setText(String.valueOf(String.format("%.2f", askValue / askVolume)));

        // Timestamp of this redraw, in the device's default date-time format.
        String dateTime = DateFormat.getDateTimeInstance().format(new Date());
        lastUpdateText.setText(dateTime);


    }

    /**
     * Called on every feed reply, on a failed subscribe and from onResult; nulling the field makes
     * repeat calls no-ops.
     */
    final void dismissProgress() {
        if(progressDialog!=null) {
            if(progressDialog.isShowing())  progressDialog.dismiss();
            progressDialog=null;
        }
    }

    /**
     * The result handlers call this on a "logout" reply; it starts LoginActivity and finishes this
     * screen, whose onPause then stops polling.
     */
    @Override
    public final void onLogout() {
        Helpers.log("MBP Activity Logout");
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        finish();
    }

    /**
     * Asks the server to subscribe this session to the MBP feed for the current symbol; e.g. ABC
     * on XYZ sends Action "MBP-FEED|ABC:XYZ;" URL-encoded. SubscribeResultHandler starts polling
     * when the reply is neither an error nor logout.
     */
    public final void subscribeFeed() {

        HttpRequestTask subscribeTask = new HttpRequestTask(
                getApplicationContext(), new SubscribeResultHandler(this));

        try {

            Date date = Calendar.getInstance().getTime();

            String symbolExch=scripInput.getText().toString()+":"+marketText.getText().toString()+";";
            String actionToEncode = "MBP-FEED|"+symbolExch;

            // Each of these values is URL-encoded as UTF-8, while userid and usercode go into the
            // URL unencoded.
            String encodedAction = URLEncoder.encode(actionToEncode, "UTF-8");
            String encodedTime = URLEncoder.encode(date.toString(), "UTF-8");
            String encodedSessionId=URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String encodedFromActivity=URLEncoder.encode("MbpActivitySubscribe", "UTF-8");

            subscribeTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    AppSettings.serverBaseUrl + "feed?" +
                            "FromActivity="+encodedFromActivity +
                            "&SESSION_ID=" + encodedSessionId +

                            "&userid=" +AppState.userId+
                            "&usercode=" + AppState.userCode +
                            "&Type=Subscribe&Action=" + encodedAction+
                            "&abc=" + encodedTime
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a status string as a dialog message, closing any open spinner and dialog first.
     */
    @Override
    public final void onResult(String result) {

        Helpers.log("Re-Login Result: " + result);
        dismissProgress();
        if(alertDialog!=null)
            alertDialog.dismiss();

        if (result.equalsIgnoreCase("NoInterNet")) {

            alertDialog.setMessage("You are not connected to Internet. Please try again later !");
            alertDialog.show();
        } else if (result.equalsIgnoreCase("ClientProtocolException")) {
            alertDialog.setMessage("Some error occurred. Please try again later !");
            alertDialog.show();
        } else if (result.equalsIgnoreCase("IOException")) {
            alertDialog.setMessage("Server is not responding. Please try again later !");
            alertDialog.show();
        } else if (result.contains("Exception")) {
            alertDialog.setMessage("Some exception occurred. Please try again later !");
            alertDialog.show();
        } else if (result.equalsIgnoreCase("ENDUP")) {
            alertDialog.setMessage("You are disconnected from server. Please re-login the App !");
            alertDialog.show();
        } else if (result.equalsIgnoreCase("success")) {
            alertDialog.setMessage("Your session has been established successfully !");
            alertDialog.show();
        }else if (result.equalsIgnoreCase("result is empty")) {
            alertDialog.setMessage("No result from server, Please try again later !");
            alertDialog.show();
        }
        else if (result.equalsIgnoreCase("already logged in")) {
            alertDialog.setMessage("Your connection is already established !");
            alertDialog.show();
        }else {

            alertDialog.setMessage(result);
            alertDialog.show();
        }

    }

    /**
     * Requests a one-off snapshot for the current symbol, sent as symbollist "ABC:XYZ|" for ABC on
     * XYZ; SingleFeedResultHandler fills the lower lock and upper cap fields from the reply.
     */
    public final void subscribeSingleFeed() {

        HttpRequestTask singleFeedTask = new HttpRequestTask(
                getApplicationContext(), new SingleFeedResultHandler(this));

        try {

            Date date = Calendar.getInstance().getTime();


            String symbolExch=scripInput.getText().toString()+":"+marketText.getText().toString()+"|";


            String symbollist = URLEncoder.encode(symbolExch, "UTF-8");
            String encodedTime = URLEncoder.encode(date.toString(), "UTF-8");
            String encodedSessionId=URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String encodedFromActivity=URLEncoder.encode("MbpActivitySubscribe", "UTF-8");

            String singleFeedUrl=AppSettings.serverBaseUrl + "singlefeed?" +
                    "FromActivity="+encodedFromActivity +
                    "&SESSION_ID=" + encodedSessionId +
                    "&symbollist=" + symbollist+
                    "&abc=" + encodedTime;


            singleFeedTask.executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR,
                    singleFeedUrl
            );

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
