/*
 * Fragment listing the scrips of one market, named by its "market" argument, with a search box
 * that filters the list. onStart runs MarketDataTask to fill the list, sends item clicks to
 * MarketListItemClickListener and sends text changes to MarketSearchWatcher. These helpers read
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

public final class MarketListFragment extends android.support.v4.app.Fragment {
    /**
     * Set by MarketDataTask and filtered by MarketSearchWatcher. It stays null while
     * AppState.scripList is empty.
     */
    ScripListAdapter adapter;
    ListView listView;
    ProgressDialog progressDialog;
    String marketName;
    private NxGEditText searchBox;
    private Bundle savedState;
    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedState = savedInstanceState;
        rootView = inflater.inflate(R.layout.market_list, container, false);
        Bundle bundle = getArguments();
        // The fragment must be created with arguments holding a "market" string, because
        // getArguments() returns null when none were set and this line would then throw.
        marketName = bundle.getString("market");
        // Shows the tab strip that MarketNamesTask hides.
        ScripTabsFragmentActivity.tabHost.getTabWidget().setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        listView = (ListView) rootView.findViewById(R.id.generalList);
        listView.setFastScrollEnabled(true);
        searchBox = (NxGEditText) rootView.findViewById(R.id.generalSearch);
        searchBox.applyDefaultStyle();

        // A new task runs on every onStart, so returning to this fragment rebuilds the adapter
        // from current AppState data.
        MarketDataTask marketDataTask = new MarketDataTask(this);

        marketDataTask.execute(new String[0]);
        listView.setOnItemClickListener(new MarketListItemClickListener(this));
        searchBox.addTextChangedListener(new MarketSearchWatcher(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume makes this fragment's activity the shared AppState.appContext.
        AppState.appContext = getActivity();
    }
}
