/*
 * Loads one sector's scrips for SectorFragment. onPreExecute shows a modal spinner, doInBackground
 * builds sectorAdapter from AppState.scripsBySector and posts SectorSetAdapterRunnable to set it
 * on the list, and onPostExecute dismisses the spinner. Results go through the fragment's fields,
 * not through the task's return value.
 */
package com.rensatra.tick.Scrip;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.ScripListAdapter;


final class SectorLoadTask extends AsyncTask<String, Void, Void>
{
  final SectorFragment fragment;

  SectorLoadTask(SectorFragment fragment)
  {
    this.fragment = fragment;
  }


  @Override
  protected final Void doInBackground(String[] params)
  {
    Thread.currentThread().setName("Loading Sector");
    // The guard tests AppState.scripList, but the rows come from AppState.scripsBySector under
    // sectorCode.
    if (!AppState.scripList.isEmpty())
    {
      this.fragment.sectorAdapter = new ScripListAdapter(this.fragment.getActivity(), AppState.scripsBySector.get(this.fragment.sectorCode), "Sector");
    }
    // The adapter is set through runOnUiThread because this method runs on a background thread;
    // when scripList is empty, the list gets sectorAdapter's earlier value, which is null on a new
    // fragment.
    this.fragment.getActivity().runOnUiThread(new SectorSetAdapterRunnable(this));
    return null;
  }

  @Override
  protected final void onPostExecute(Void result)
  {
    super.onPostExecute(result);
    if (this.fragment.progressDialog.isShowing())
      this.fragment.progressDialog.dismiss();
  }

  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    if (this.fragment.progressDialog != null)
      this.fragment.progressDialog = null;
    // The dialog cannot
    // be cancelled, so it stays up until onPostExecute dismisses it.
    this.fragment.progressDialog = new ProgressDialog(this.fragment.getActivity(), ProgressDialog.THEME_DEVICE_DEFAULT_DARK);
    this.fragment.progressDialog.setCancelable(false);
    this.fragment.progressDialog.setMessage("Please wait!");
    this.fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.fragment.progressDialog.show();
  }
}
