/*
 * Starts logout once Yes is confirmed: it hides the tab bar, stretches the tab content to the full
 * display, clears the contract-loaded flag and sends a LogOut request on a background thread. The
 * result of that request reaches LogoutResultCallback, which shows the logout summary.
 */
package com.rensatra.tick.Logout;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Component.MainTabActivity;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;

import java.net.URLEncoder;
import java.util.Calendar;

final class YesClickListener implements View.OnClickListener {
    private LogoutConfirmFragment fragment;

    YesClickListener(LogoutConfirmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        MainTabActivity.tabHost.getTabWidget().setVisibility(View.INVISIBLE);
        // full screen tab content
        MainTabActivity.tabHost.getTabContentView().setLayoutParams(new RelativeLayout.LayoutParams(
                MainTabActivity.displaySize.x, MainTabActivity.displaySize.y));

        AppState.isContractLoaded=false;

        // Call the function to Logout from server.
        Helpers.log("Logout -> logoutFromServer");
        HttpRequestTask task = new HttpRequestTask(fragment.getActivity(), new LogoutResultCallback(fragment));
        try {
            // The date, session id and source name are URL-encoded, while userId is appended as it
            // is. If encoding throws, the request is never sent, so the summary fragment never
            // appears.
            String date = URLEncoder.encode(Calendar.getInstance().getTime().toString(), "UTF-8");
            String sessionId = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String fromActivity = URLEncoder.encode("LogoutActivity", "UTF-8");
            String stringURL = AppSettings.serverBaseUrl + "LogOut?FromActivity=" +
                    fromActivity + "&date=" +
                    date + "&userid=" +
                    AppState.userId + "&SESSION_ID=" +
                    sessionId;

            // THREAD_POOL_EXECUTOR lets this request run alongside other async tasks instead of
            // queueing behind them on the serial executor.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{stringURL});
        }
        catch (Exception error) {
            error.printStackTrace();
        }
    }
}
