/*
 * AsyncTask that sends the cancel request for the order shown in CancelActivity. onPreExecute
 * shows a non-cancelable progress dialog on the UI thread. doInBackground builds the URL and
 * starts an HttpRequestTask whose reply goes to CancelResponseHandler, and then onPostExecute
 * dismisses the dialog. The dialog therefore closes once the request has been started, not when
 * the reply arrives.
 */
package com.rensatra.tick.Order;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class CancelOrderTask extends AsyncTask<Void, Void, Void> {
    private CancelActivity activity;

    CancelOrderTask(CancelActivity cancelActivity) {
        this.activity = cancelActivity;
    }

    private Void cancelOrderRequest() {
        Helpers.log("Cancel Order Activity -> orderCancel");
        String url = "";
        HttpRequestTask request = new HttpRequestTask(this.activity.getApplicationContext(), new CancelResponseHandler(activity));
        try {
            String dateString = Calendar.getInstance().getTime().toString();
            String encodedDate = URLEncoder.encode(dateString, "UTF-8");
            String encodedSessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String encodedFromActivity = URLEncoder.encode("CancelActivityCancelOrder", "UTF-8");
            // The post-increment sends the current AppState.sequenceNo as orderno and advances the
            // shared counter: a value of 41 is sent, and the next request uses 42. The pin
            // parameter is sent empty.
            url = AppSettings.serverBaseUrl + "cancelOrder?FromActivity=" + encodedFromActivity + "&abc=" + encodedDate + "&userid=" + AppState.userId + "&usercode=" + AppState.userCode + "&origorderno=" + this.activity.orderNumber + "&orderno=" + AppState.sequenceNo++ + "&pin=&SESSION_ID=" + encodedSessionId;
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Void doInBackground(Void... unused) {
        return cancelOrderRequest();
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        // progressDialog is non-null here because onPreExecute always assigns it before the
        // background work starts.
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog = null;
        }
        this.activity.progressDialog = new ProgressDialog(this.activity, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setMessage("Canceling order!");
        this.activity.progressDialog.show();
    }
}
