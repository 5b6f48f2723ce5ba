/*
 * Loads the contract list for ContractActivity in three steps. onPreExecute shows a modal spinner,
 * doInBackground builds the adapter and posts a runnable that sets it on the list, and
 * onPostExecute dismisses the spinner. Results go through the activity's fields, not through the
 * task's return value.
 */
package com.rensatra.tick.Scrip;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.ContractAdapter;

final class ContractLoadTask extends AsyncTask<String, Void, Void>
{
  final ContractActivity activity;

  ContractLoadTask(ContractActivity activity)
  {
    this.activity = activity;
  }


  @Override
  protected final Void doInBackground(String[] params)
  {
    Thread.currentThread().setName("Loading all Contract");
    // With no contract data, contractAdapter keeps its earlier value, which is null on a first
    // load, and the list is given that value.
    if (!AppState.contractData.isEmpty())
      this.activity.contractAdapter = new ContractAdapter(this.activity.getActivity(), AppState.contractData, "Contract");
    this.activity.getActivity().runOnUiThread(new ContractSetAdapterRunnable(this));
    return null;
  }

  @Override
  protected final void onPostExecute(Void result)
  {
    super.onPostExecute(result);
    if (this.activity.progressDialog.isShowing())
      this.activity.progressDialog.dismiss();
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    if (this.activity.progressDialog != null)
      this.activity.progressDialog = null;
    // The dialog cannot
    // be cancelled, so it stays up until onPostExecute dismisses it.
    this.activity.progressDialog = new ProgressDialog(this.activity.getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
    this.activity.progressDialog.setCancelable(false);
    this.activity.progressDialog.setMessage("Please wait!");
    this.activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.activity.progressDialog.show();
  }
}
