/*
 * Shows the logs menu, where a label and an icon for each of four log screens open that screen,
 * and handles re-login results and session expiry. onStart attaches a click listener to every
 * label and icon, and each listener calls one of the open methods, which start TradeLogActivity,
 * OutstandingLogActivity, ConsolidateOutstandingLogActivity or ConsolidateTradeLogActivity.
 * onResume records this activity in AppState.appContext. onResult, from StatusCallback, turns a
 * status string into a dialog message, or on "logout" calls onLogout, which shows the
 * session-expired toast, starts LoginActivity and finishes this activity.
 */
package com.rensatra.tick.Logs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Login.LoginActivity;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.LogoutListener;
import com.rensatra.tick.Util.StatusCallback;

public class LogsActivity extends Activity implements LogoutListener,StatusCallback {

    private Toast toast;
    private TextView toastText;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logs);

        LayoutInflater inflater = getLayoutInflater();
        // The toast uses the custom warning layout; onLogout reuses it and only changes its text.
        View layout = inflater.inflate(R.layout.toast_warning,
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
                new LogsDismissListener(this));

        // One dialog is built here and reused by every onResult call with a new message.
        alertDialog = dialogBuilder.create();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.logs, menu);
        return true;
    }

    /**
     * Left empty so pressing back does not leave this menu.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, not its key repeats, goes to the empty onBackPressed before the
        // default key handling runs.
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

        // AppState.appContext points at whichever activity resumed last.
        AppState.appContext = this;
    }

    @Override
    public final void onLogout() {

        Helpers.log("Logs Activity Logout");

        // The text is set again before each show because the toast view is shared.
        toastText.setText("Your Session has been expired.");

        toast.show();

        startActivity(new Intent(this, LoginActivity.class));

        // Finishing removes this menu from the back stack, so back from LoginActivity does not
        // return here.
        finish();
    }

    void openTradeLog(View view) {
        startActivity(new Intent(this, TradeLogActivity.class));
    }

    void openOutstandingLog(View view) {
        startActivity(new Intent(this, OutstandingLogActivity.class));
    }

    void openConsolidatedOutstandingLog(View view) {
        startActivity(new Intent(this, ConsolidateOutstandingLogActivity.class));
    }

    /**
     * startActivity throws when the target activity cannot be resolved; the exception is printed
     * and the menu stays open.
     */
    void openConsolidatedTradeLog(View view) {
        try {
            startActivity(new Intent(this, ConsolidateTradeLogActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onStart() {

        super.onStart();

        TextView tradeLogText = (TextView) findViewById(R.id.txtTradeLog);
        TextView outstandingText = (TextView) findViewById(R.id.txtOutstandingLog);
        TextView consolidatedTradeText = (TextView) findViewById(R.id.txtConsTradeLog);
        TextView consOutLogText = (TextView)findViewById(R.id.txtConsolidatedOutLog);

        ImageView tradeLogImage = (ImageView) findViewById(R.id.imgTradeLog);
        ImageView outLogImage = (ImageView) findViewById(R.id.imgOutstandingLog);
        ImageView consolidatedImage = (ImageView) findViewById(R.id.imgConsTradeLog);
        ImageView consolidatedoutImage = (ImageView)findViewById(R.id.imgConsOutLog);

        // Labels and icons share the same action. Running in onStart means new listeners replace
        // the old ones each time the activity becomes visible.
        tradeLogText.setOnClickListener(new OpenTradeLogClickListener(this));

        tradeLogImage.setOnClickListener(new OpenTradeLogClickListener(this));

        outstandingText.setOnClickListener(new OpenOutstandingLogClickListener(this));

        outLogImage.setOnClickListener(new OpenOutstandingLogClickListener(this));

        consOutLogText.setOnClickListener(new OpenConsolidatedOutstandingLogClickListener(this));

        consolidatedoutImage.setOnClickListener(new OpenConsolidatedOutstandingLogClickListener(this));

        consolidatedTradeText.setOnClickListener(new OpenConsolidatedTradeLogClickListener(this));

        consolidatedImage.setOnClickListener(new OpenConsolidatedTradeLogClickListener(this));
    }

    /**
     * Cases are tested in order. The exact exception names come first, then any result containing
     * "Exception". A result that contains "Exception" never reaches the later checks such as
     * "success".
     */
    @Override
    public void onResult(String result) {

        Helpers.log("Re-Login Result: " + result);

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

        } else if (result.equalsIgnoreCase("logout")) {

            onLogout();
            return;

        } else if (result.equalsIgnoreCase("success")) {

            alertDialog.setMessage("Your session has been established successfully !");

        } else if (result.equalsIgnoreCase("result is empty")) {

            alertDialog.setMessage("No result from server, Please try again later !");

        } else if (result.equalsIgnoreCase("already logged in")) {

            alertDialog.setMessage("Your connection is already established !");

        } else {

            // Any other text is shown to the user as received.
            alertDialog.setMessage(result);
        }

        alertDialog.show();
    }
}
