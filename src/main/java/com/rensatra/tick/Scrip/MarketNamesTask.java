/*
 * onPreExecute shows a non-cancelable progress dialog and hides the tab strip. doInBackground
 * fetches the names, expands each code into a label, sorts them and swaps them into
 * AppState.marketList. onPostExecute dismisses the dialog and sets a fresh MarketAdapter over that
 * shared list. The owner's listView and progressDialog fields are read and written directly.
 */
package com.rensatra.tick.Scrip;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.rensatra.tick.Component.HttpSender;
import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.MarketAdapter;

import java.util.Arrays;
import java.util.Collections;

/**
 * Fetches the market list from the server and publishes it into AppState.marketList for the
 * owning fragment's list.
 */
final class MarketNamesTask extends AsyncTask {
  private MarketFragment owner;

  MarketNamesTask(MarketFragment owner) {
    this.owner = owner;
  }


  private Void loadMarketNames() {
    Thread.currentThread().setName("MarketNames");
    HttpSender httpSender = new HttpSender();
    try {
      // Fetches only while the list is empty. Otherwise it returns at once, and onPostExecute
      // rebuilds the adapter from the existing AppState.marketList.
      if (this.owner.listView.getCount() <= 0) {
        String url = AppSettings.serverBaseUrl + "Util?type=MarketNames";
        // If the request returns null, the contains call below throws, and the catch leaves
        // marketList as it was.
        String result = HttpSender.sendRequest(url);
        // A response containing "ENDUP" counts as no data, and marketList is left as it was.
        if (!result.contains("ENDUP")) {
          String[] items;
          // split(";") drops trailing empty strings, so this else branch runs only for a response
          // made only of ";" characters, such as ";;". The error runnable is then posted and
          // marketList is still cleared to empty below.
          if ((items = result.split(";")).length > 0) {
            // Expand each market code into its descriptive label
            for (int i = 0; i < items.length; i++) {
              // Only the first matching code in this chain is expanded for each item, and replace
              // changes every occurrence. For example, "REG" becomes "REG - Regular", and a name
              // containing both "REG" and "LB" gets only the REG label.
              if (items[i].contains("REG")) {
                items[i] = items[i].replace("REG", "REG - Regular");
              } else if (items[i].contains("FUT")) {
                items[i] = items[i].replace("FUT", "FUT - Future");
              } else if (items[i].contains("IPO")) {
                items[i] = items[i].replace("IPO", "IPO - Initial Public Offering");
              } else if (items[i].contains("ODL")) {
                items[i] = items[i].replace("ODL", "ODL - Odd Lot");
              } else if (items[i].contains("CSF")) {
                items[i] = items[i].replace("CSF", "CSF - Cash Settled Future");
              } else if (items[i].contains("SIF")) {
                items[i] = items[i].replace("SIF", "SIF - Stock Index Future");
              } else if (items[i].contains("LB")) {
                items[i] = items[i].replace("LB", "LB - Leverage Buy");
              }
            }
          } else {
            // This runs on a background thread, so the error notice is posted to the UI thread.
            this.owner.getActivity().runOnUiThread(new MarketNamesErrorRunnable(this.owner));
          }
          // The sort runs after labelling, so the order follows the expanded text. The shared list
          // is replaced in full, not merged.
          Arrays.sort(items);
          AppState.marketList.clear();
          Collections.addAll(AppState.marketList, items);

          Arrays.sort(items);
        }
      } else {
        return null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected final void onPostExecute(Object result) {
    super.onPostExecute(result);
    // The dialog is non-null here because onPreExecute of this same run created it.
    if (this.owner.progressDialog.isShowing()) {
      this.owner.progressDialog.dismiss();
    }
    // The adapter is rebuilt on every run, including the early return when the list already has
    // rows.
    this.owner.marketAdapter = new MarketAdapter(this.owner.getActivity(), AppState.marketList);
    this.owner.setListAdapter(this.owner.marketAdapter);
    // The tab strip is hidden again here, and MarketListFragment shows it when its view is
    // created.
    ScripTabsFragmentActivity.tabHost.getTabWidget().setVisibility(View.GONE);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    if (this.owner.progressDialog != null) {
      this.owner.progressDialog = null;
    }
    this.owner.progressDialog = new ProgressDialog(this.owner.getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
    this.owner.progressDialog.setCancelable(false);
    this.owner.progressDialog.setMessage("Retrieving Market Names!");
    this.owner.progressDialog.show();
    ScripTabsFragmentActivity.tabHost.getTabWidget().setVisibility(View.GONE);
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return loadMarketNames();
  }
}
