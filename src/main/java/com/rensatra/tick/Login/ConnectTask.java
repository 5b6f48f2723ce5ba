/*
 * Shows a "Connecting to Server..." spinner, then hands the response array to
 * ConnectResponseRunnable on the UI thread, and calls the activity's dismissProgress when done.
 */
package com.rensatra.tick.Login;

import android.app.ProgressDialog;
import android.os.AsyncTask;

final class ConnectTask extends AsyncTask<String, Void, Void> {
    final LoginActivity activity;

    ConnectTask(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // Any earlier progress dialog is closed through the activity before a new one replaces the
        // shared progressDialog field. setCancelable(false) keeps Back from closing it.
        this.activity.dismissProgress();
        this.activity.progressDialog = new ProgressDialog(this.activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setMessage("Connecting to Server...");
        this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.activity.progressDialog.show();
    }

    @Override
    protected final Void doInBackground(String... responses) {
        this.activity.runOnUiThread(new ConnectResponseRunnable(this, responses));
        return null;
    }

    @Override
    protected final void onPostExecute(Void result) {
        super.onPostExecute(result);
        this.activity.dismissProgress();
    }
}
