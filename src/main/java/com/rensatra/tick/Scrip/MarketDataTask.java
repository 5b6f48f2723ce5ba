/*
 * Builds the market-filtered scrip adapter for a MarketListFragment on a background thread while a
 * non-cancelable spinner blocks input. onPreExecute shows the dialog. doInBackground builds a
 * ScripListAdapter from AppState.scripsByMarket for the fragment's marketName and posts
 * MarketAdapterUpdater to the UI thread. onPostExecute dismisses the dialog.
 */
package com.rensatra.tick.Scrip;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.adapters.ScripListAdapter;


final class MarketDataTask extends AsyncTask {
    final MarketListFragment fragment;

    MarketDataTask(MarketListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (fragment.progressDialog != null) {
            fragment.progressDialog = null;
        }

        fragment.progressDialog = new ProgressDialog(fragment.getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
        fragment.progressDialog.setCancelable(false);
        fragment.progressDialog.setMessage("Please wait!");
        fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        fragment.progressDialog.show();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        Thread.currentThread().setName("Loading market Data");

        // With an empty scripList no adapter is built, and the posted updater re-attaches whatever
        // adapter the fragment already holds. That adapter is null unless an earlier run built
        // one.
        if (!AppState.scripList.isEmpty()) {
            Helpers.log(fragment.marketName);
            fragment.adapter = new ScripListAdapter(fragment.getActivity(),
                    AppState.scripsByMarket.get(fragment.marketName), "Market");
        }

        // The adapter is built off the UI thread but attached on it, because views may only be
        // changed from the UI thread.
        fragment.getActivity().runOnUiThread(new MarketAdapterUpdater(this));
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
