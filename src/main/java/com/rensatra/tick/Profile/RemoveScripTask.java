/*
 * Removes one scrip row from the watch list. onPreExecute shows a blocking spinner and removes the
 * tapped entry on the UI thread. doInBackground writes the remaining list to the database and
 * resubscribes. onPostExecute closes the spinner and refreshes the adapter. The removal happens
 * before the worker starts, so the saved and subscribed list already lacks the entry.
 */
package com.rensatra.tick.Profile;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.Util.Helpers;

final class RemoveScripTask extends AsyncTask {

    final HomeActivity activity;
    private View view;

    RemoveScripTask(HomeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    private Void removeScrip() {
        Thread.currentThread().setName(
                "Remove Scrip on Cross click");

        try {
            DatabaseHelper dbHelper = activity.databaseHelper;
            String userId = AppState.userId;

            // An emptied list is stored as "" rather than as its toString() text.
            if (AppState.scripLabelList.size() > 0) {
                dbHelper.updateScrip(userId, AppState
                        .scripLabelList.toString());
            } else {
                dbHelper.updateScrip(userId, "");
            }

            Helpers.log("subscribeCall -> RemoveScrip");
            this.activity.subscribeCall();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return removeScrip();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute(obj);

        // The dialog field lives on the activity and is cleared after dismissal, so a later null
        // check skips it.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }

        activity.runOnUiThread(new RemoveScripRefresher(this));
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = new ProgressDialog(
                activity, ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        activity.progressDialog.setMessage("Please wait...");
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();

        // On the UI thread, while the tapped row is on screen. The row position indexes
        // scripLabelList directly, so list order and adapter order must match.
        int index = this.activity.scripListView.getPositionForView(view);
        // index is an int, so this removes by position, not by value.
        AppState.scripLabelList.remove(index);
    }
}
