/*
 * Starts the request behind the screen's button. It replaces any tracked spinner with a new
 * non-cancelable one stored on the activity. It then builds the request URL from the server host
 * and the encoded user id, and hands that URL to HttpRequestTask together with a ResultHandler
 * that receives the reply.
 */
package com.rensatra.tick.Analytics;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.view.View;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;

import java.net.URLEncoder;

final class RequestClickListener implements View.OnClickListener
{
    private CapitalAnalytics analytics;

    RequestClickListener(CapitalAnalytics analytics)
    {
        this.analytics = analytics;
    }

    @Override
    public final void onClick(View v)
    {
        try
        {
            analytics.dismissProgress();

            analytics.progressDialog = new ProgressDialog(analytics, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
            analytics.progressDialog.setCancelable(false);
            analytics.progressDialog.setMessage("Please wait...");
            analytics.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            analytics.progressDialog.show();

            // URL-encoding keeps the id from breaking the query string: "a b" becomes "a+b" and
            // "&" becomes "%26".
            String userID = URLEncoder.encode(AppState.userId, "UTF-8");
            String url = AppSettings.serverHost + "CapitalAnalyticsServlet?" + "userID=" + userID;

            new HttpRequestTask(analytics.getApplicationContext(), new ResultHandler(analytics)).execute(url);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
