/*
 * Builds the initial watch list. onPreExecute attaches the adapter on the UI thread,
 * doInBackground loads the account and the saved scrips from the database, and onPostExecute marks
 * the profile as loaded. Saved scrips containing ";" are split and merged without duplicates,
 * pushed to the adapter through ScripListUpdater, and subscribed. Otherwise a top-movers request
 * is sent, and DefaultScripCallback turns its reply into default scrips.
 */
package com.rensatra.tick.Profile;

import android.os.AsyncTask;
import android.view.View;

import com.rensatra.tick.Component.HttpRequestTask;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.model.StringPair;

import java.net.URLEncoder;
import java.util.Calendar;

final class LoadUserScripTask extends AsyncTask {

    private HomeActivity activity;

    LoadUserScripTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
            // Save the scroll position before attachAdapter rebuilds the list, and restore it
            // afterwards.
            int index = activity.scripListView.getFirstVisiblePosition();

            View v = activity.scripListView.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();

            activity.attachAdapter();

            activity.scripListView.setSelectionFromTop(index, top);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        try {
            Thread.currentThread().setName(
                    "Loading User Scrip From Database");

            /** === GET LAST USER ACCOUNT DETAILS FROM DATABASE === */
            if (AppState.preferredAccountNo == null
                    || AppState.preferredAccountName == null) {
                StringPair stringPair = activity.databaseHelper
                        .getAccount(AppState.userId);
                AppState.preferredAccountNo = stringPair.getFirst();
                AppState.preferredAccountName = stringPair.getSecond();
            }

            String userScrips = activity.databaseHelper.getScripName(AppState.userId);
            // A stored value without ";", such as a single scrip or an empty string, takes the
            // default-scrip branch instead of being loaded.
            if (userScrips.contains(";")) {

                String[] arrScrips = userScrips.split(";");
                for (String arrScrip : arrScrips) {
                    // Merging into the shared list keeps the entries already present, so running
                    // this task again adds no duplicates.
                    if (!AppState.scripLabelList.contains(arrScrip)) {
                        AppState.scripLabelList.add(arrScrip);
                    }
                }
                Helpers.log("This is the database retrieval of the scrip: " + AppState.scripLabelList.toString());
                activity.runOnUiThread(new ScripListUpdater(activity));

                // Subscribe current scrip list
                if (AppState.scripLabelList.size() > 0) {

                    Helpers.log("subscribeCall -> LoadUserScrip");
                    // subscribeCall runs here on the worker thread; the adapter update was only
                    // queued to the UI thread.
                    activity.subscribeCall();
                }
            }
            // DEFAULT SCRIPS
            else {
                HttpRequestTask aSyncTask = new HttpRequestTask(
                        activity.getApplicationContext(),
                        new DefaultScripCallback(activity));
                String strDate = Calendar.getInstance().getTime().toString();
                String sessionId = URLEncoder.encode(AppState.feedSessionId,
                        "UTF-8");
                String fromActivity = URLEncoder.encode(
                        "HomeActivityTopMoversServlet", "UTF-8");
                // Only the date is encoded; the '&' separators of the query stay as they are.
                String query = "&identifier=TopMoversForm&count=10&type=VolumeLeaders&date="
                        + URLEncoder.encode(strDate, "UTF-8");

                String url = AppSettings.serverBaseUrl
                        + "TopMoversServlet?FromActivity=" + fromActivity + "&SESSION_ID="
                        + sessionId + query;
                // The request is asynchronous, so onPostExecute can mark the profile loaded before
                // the default scrips arrive.
                aSyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{url});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // This runs even when doInBackground caught an exception, because that method always
        // returns null normally.
        HomeActivity.markProfileLoaded(true);
    }
}
