/*
 * Fetches the user's accounts in the background and shows them in the list of
 * SetPreferredAccountActivity. onPreExecute shows a non-cancelable "Loading Accounts!" dialog.
 * doInBackground calls GetAccount with the user and session IDs and adds each returned account to
 * the shared AppState.accounts list. onPostExecute dismisses the dialog and binds a new
 * AccountAdapter over that list.
 */
package com.rensatra.tick.Settings;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Component.HttpSender;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.model.StringPair;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

final class LoadAccountsTask extends AsyncTask {
    private SetPreferredAccountActivity activity;

    LoadAccountsTask(SetPreferredAccountActivity activity) {
        this.activity = activity;
    }

    /**
     * The method is static because it touches only shared AppState, never the activity.
     */
    private static Void loadAccounts() {
        Thread.currentThread().setName("Loading All Account");

        try {
            String userID = URLEncoder.encode(AppState.userId, "UTF-8");
            String sessionID = URLEncoder.encode(AppState.feedSessionId, "UTF-8");
            String fromActivity = URLEncoder.encode("SetPreferredAccount", "UTF-8");

            String url = AppSettings.serverBaseUrl + "GetAccount?FromActivity=" + fromActivity + "&userid=" + userID + "&SESSION_ID=" + sessionID +
                    "&account=android";

            String response = HttpSender.sendRequest(url);
            // A reply containing "ENDUP" is not parsed, so no accounts are added.
            if (!response.contains("ENDUP")) {
                // The reply is read as a JSON array of objects, each with "account" and "name"
                // strings. A missing key or a parse error throws. Entries added before the failure
                // stay in the list, and the catch below swallows the error.
                JSONArray resultArray = new JSONArray(response);
                for (int j = 0; j < resultArray.length(); j++) {
                    JSONObject accountJson = resultArray.getJSONObject(j);
                    StringPair accountDetail = new StringPair();
                    accountDetail.setFirst(accountJson.getString("account"));
                    accountDetail.setSecond(accountJson.getString("name"));
                    // Accounts are appended to the list, and the list is not cleared here, so
                    // whatever it held before remains.
                    AppState.accounts.add(accountDetail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return LoadAccountsTask.loadAccounts();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (activity.progressDialog.isShowing()) {
            activity.progressDialog.dismiss();
        }
        // The adapter is built even when nothing was added, so the list then shows whatever
        // AppState.accounts already held.
        activity.accountAdapter = new AccountAdapter(activity, activity.getApplicationContext(), AppState.accounts);
        activity.setListAdapter(activity.accountAdapter);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (activity.progressDialog != null) {
            activity.progressDialog = null;
        }
        // Any earlier dialog reference is replaced; onPostExecute dismisses only this dialog.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setMessage("Loading Accounts!");
        activity.progressDialog.show();
    }
}
