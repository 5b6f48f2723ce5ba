/*
 * Starts the server request for one top-mover list behind a modal progress dialog. onPreExecute
 * shows a non-cancelable dialog on the activity. doInBackground builds the TopMoversServlet URL
 * and starts an HttpRequestTask whose answer goes to MoversSymbolResultHandler. onPostExecute then
 * logs the movers count and dismisses the dialog.
 */
package com.rensatra.tick.Watches;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

final class TopMoversLoadTask extends AsyncTask {
    private Top_Mover_Watch_Activity activity;

    TopMoversLoadTask(Top_Mover_Watch_Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns as soon as the HttpRequestTask starts on the thread pool, so onPostExecute follows
     * the start of the request, not its answer, and the logged size may still be 0.
     */
    private Void loadTopMovers() {
        Thread.currentThread().setName("Loading Top Movers");

        HttpRequestTask task = new HttpRequestTask(this.activity.getApplicationContext(), new MoversSymbolResultHandler(this.activity));

        try {
            String arg = "";
            Date now = Calendar.getInstance().getTime();
            arg = now.toString();
            String date = URLEncoder.encode(arg, "UTF-8");

            String sessionID=AppState.feedSessionId;
            sessionID=URLEncoder.encode(sessionID, "UTF-8");
            String fromIDname = "TopMoverWatchTopMoversServlet";
            fromIDname = URLEncoder.encode(fromIDname, "UTF-8");

            // type is the moverName extra with its spaces removed, and count asks for 10 rows. A
            // missing extra throws here, the catch prints it, and no request is sent.
            arg = "?FromActivity=" + fromIDname
                    + "&SESSION_ID=" + sessionID
                    + "&identifier=TopMoversForm&count=10&type="
                    + this.activity.getIntent().getStringExtra("moverName").replaceAll(" ","")
                    + "&date=" + date;

            String url = AppSettings.serverBaseUrl + "TopMoversServlet" + arg;
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
        } catch(Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] values) {
        return this.loadTopMovers();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        Helpers.log("onPostExecute = " + this.activity.movers.size());
        if (this.activity.progressDialog.isShowing()) {
            this.activity.progressDialog.dismiss();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // The old reference is dropped and replaced by a new dialog on every run.
        if(this.activity.progressDialog != null) {
            this.activity.progressDialog = null;
        }

        this.activity.progressDialog = new ProgressDialog(this.activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        this.activity.progressDialog.setCancelable(false);
        this.activity.progressDialog.setMessage("Please wait...");

        this.activity.progressDialog.show();
    }
}
