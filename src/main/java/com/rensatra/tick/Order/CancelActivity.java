/*
 * Screen that shows one order and lets the user cancel it. onCreate reads the order number from
 * the intent, prepares a warning toast and requests the order's details. CancelInfoResponseHandler
 * later fills the fields from the reply. The cancel button starts CancelOrderTask, which reads
 * orderNumber and progressDialog from this activity and routes its reply to CancelResponseHandler.
 * Both handlers reuse toast and toastText to report failures.
 */
package com.rensatra.tick.Order;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

public class CancelActivity extends Activity {
    /**
     * Created by CancelOrderTask before each cancel request and dismissed once the request is
     * sent; null until the first cancel press.
     */
    ProgressDialog progressDialog;



    /**
     * Replaced in onCreate by the OrderNumber extra, and sent as origorderno by CancelOrderTask.
     */
    String orderNumber = "";
    EditText orderNoInput;
    EditText buySellInput;
    EditText marketInput;
    EditText orderTypeInput;
    EditText  scripInput;
    EditText volumeInput;
    EditText  priceInput;
    EditText  accountInput;


    /*
    BASIC ACTIVITY METHODS
     */

    Toast toast;
    TextView toastText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel);

        orderNoInput = (EditText) findViewById(R.id.txtOrderNo);
        buySellInput = (EditText) findViewById(R.id.txtBuySell);
        marketInput= (EditText) findViewById(R.id.txtMarket);
        orderTypeInput= (EditText) findViewById(R.id.txtOrderType);
        scripInput= (EditText) findViewById(R.id.txtScrip);
        volumeInput= (EditText) findViewById(R.id.txtVolume);
        priceInput= (EditText) findViewById(R.id.txtPrice);
        accountInput= (EditText) findViewById(R.id.txtAccount);

        Intent intent = getIntent();
        // The order number comes only from the launching intent, and the same value goes into the
        // details request below.
        orderNumber = intent.getStringExtra("OrderNumber");
        orderNoInput.setText(orderNumber);

        LayoutInflater inflater = getLayoutInflater();
        // The warning layout is inflated once here and reused as the toast's custom view for every
        // later message.
        View layout = inflater.inflate(R.layout.toast_warning, (ViewGroup) findViewById(R.id.toast_layout_root));
        toastText = (TextView) layout.findViewById(R.id.toastText);
        toastText.setText("Your Session has been expired!");

        toast = new Toast(this);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);

        Helpers.log("Cancel Order Activity -> getOrderInfo");
        String url = "";
        HttpRequestTask request = new HttpRequestTask(getApplicationContext(),
                new CancelInfoResponseHandler(this));
        try {
            // Date.toString contains spaces and colons, so the current time is URL-encoded before
            // it is sent as the date parameter.
            String dateString = Calendar.getInstance().getTime().toString();
            String encodedDate = URLEncoder.encode(dateString, "UTF-8");
            // AppState.feedSessionId is sent as the SESSION_ID parameter and
            // AppState.userCode as usercode.
            String encodedSessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String encodedFromActivity = URLEncoder.encode("CancelActivityCancelOrderInfo", "UTF-8");
            url = AppSettings.serverBaseUrl
                    + "cancelorderinfo?FromActivity="+encodedFromActivity+"&date="+ encodedDate +"&orderNo="+orderNumber+"&userid="+ AppState.userId +"&usercode="+ AppState.userCode +"&SESSION_ID="+encodedSessionId;
            // The request runs on the shared thread pool, so onCreate returns at once and the
            // fields stay empty until the handler fills them.
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cancel, menu);
        return true;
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
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
        {
            // The overridden onBackPressed does nothing, so this call has no effect, and the key
            // is then passed on to the default handling.
            this.onBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Left empty so that the system back action does not finish this screen; the on-screen back
     * button, through onBtnBackClick, is the way out.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the shared current context each time it returns to the
        // foreground.
        AppState.appContext = this;
    }

    /*
   CLICK LISTENER
    */


    public void onBtnBackClick(android.view.View v){
        finish();
    }

    public void onBtnCancelClick(android.view.View v){
        // Each press needs a new task, because an AsyncTask instance can run only once.
        new CancelOrderTask(this).execute();
    }



    //END CLICK LISTENER
}
