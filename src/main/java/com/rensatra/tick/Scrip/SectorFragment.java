/*
 * Shows the scrips of one sector, chosen by the "sector" argument, in a searchable list. onStart
 * finds the list and search field in the inflated root view, starts SectorLoadTask to build
 * sectorAdapter, and attaches SectorItemClickListener and SectorSearchWatcher. Those helpers read
 * and write the package-private fields directly.
 */
package com.rensatra.tick.Scrip;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.ScripListAdapter;

import java.util.ArrayList;

public final class SectorFragment extends android.support.v4.app.Fragment
{
  ScripListAdapter sectorAdapter;
  String sectorCode;
  ListView listView;
  private View rootView;
  private Bundle savedBundle;
  private NxGEditText searchField;
  ProgressDialog progressDialog;

  public SectorFragment()
  {
    new ArrayList();
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    this.savedBundle = savedInstanceState;
    this.rootView = inflater.inflate(R.layout.sector_list, container, false);
    // The bundle from getArguments() must hold a "sector" string. SectorLoadTask uses it as the key into
    // AppState.scripsBySector.
    this.sectorCode = getArguments().getString("sector");
    // Needs ScripTabsFragmentActivity.tabHost to be set, so that activity's onCreate must already
    // have run.
    ScripTabsFragmentActivity.tabHost.getTabWidget().setVisibility(View.VISIBLE);
    return this.rootView;
  }

  @Override
  public final void onStart()
  {
    super.onStart();
    // Views are looked up in rootView, so onCreateView must have run before onStart.
    this.listView = ((ListView)this.rootView.findViewById(R.id.sectorList));
    this.listView.setFastScrollEnabled(true);
    (this.searchField = (NxGEditText)this.rootView.findViewById(R.id.sectorSearch)).applyDefaultStyle();
    // A new load task starts on every onStart, so each return to this fragment rebuilds the
    // adapter and shows the spinner again.
    new SectorLoadTask(this)
.execute(new String[0]);
    this.listView.setOnItemClickListener(new SectorItemClickListener(this));
    this.searchField.addTextChangedListener(new SectorSearchWatcher(this));
  }

  @Override
  public final void onResume()
  {
    super.onResume();
    // Each resume registers the hosting activity as the shared AppState context.
    AppState.appContext = getActivity();
  }
}
