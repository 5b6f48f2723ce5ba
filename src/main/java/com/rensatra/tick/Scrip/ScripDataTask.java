/*
 * Builds the all-scrips adapter for a ScripListFragment in the background behind a non-cancelable
 * spinner. onPreExecute shows the dialog. doInBackground wraps AppState.scripList in a
 * ScripListAdapter tagged "Scrip" and posts ScripAdapterUpdater to the UI thread. onPostExecute
 * dismisses the dialog.
 */
package com.rensatra.tick.Scrip;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.ScripListAdapter;

final class ScripDataTask extends AsyncTask {
    final ScripListFragment fragment;

    ScripDataTask(ScripListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.progressDialog != null) {
            fragment.progressDialog = null;
        }

        // onPostExecute uses this dialog without a null check, so it must be created here before
        // the background work starts.
        fragment.progressDialog = new ProgressDialog(fragment.getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);

        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setMessage("Please wait!");
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Thread.currentThread().setName("Loading all scrip");
        // An empty scripList leaves the adapter untouched, so the updater re-attaches the previous
        // adapter or null.
        if (!AppState.scripList.isEmpty()) {
            fragment.adapter = new ScripListAdapter(fragment.getActivity(), AppState.scripList, "Scrip");
        }

        // Setting the adapter is posted to the UI thread, because view changes are not allowed
        // from this background thread.
        fragment.getActivity().runOnUiThread(new ScripAdapterUpdater(this));
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        if (fragment.progressDialog.isShowing()) {
            fragment.progressDialog.dismiss();
        }
    }
}
