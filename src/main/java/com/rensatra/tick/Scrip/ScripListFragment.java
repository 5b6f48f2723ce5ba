/*
 * ListFragment showing every scrip with a search box, filled by ScripDataTask each time the
 * fragment starts. ScripItemClickListener queues tapped rows for the profile, and
 * ScripSearchWatcher filters the adapter. Both helpers reach this fragment's package-private
 * fields directly.
 */
package com.rensatra.tick.Scrip;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.NxGEditText;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.adapters.ScripListAdapter;

public class ScripListFragment extends ListFragment {
    /**
     * Null until ScripDataTask runs while AppState.scripList is non-empty.
     */
    ScripListAdapter adapter;
    ListView listView;
    ProgressDialog progressDialog;
    private NxGEditText searchBox;
    private Bundle savedState;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        savedState = savedInstanceState;
        return inflater.inflate(R.layout.activity_scrip, container, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Unlike MarketListFragment, views are found through getActivity() instead of a stored root view.
        listView = (ListView) getActivity().findViewById(android.R.id.list);
        listView.setFastScrollEnabled(true);
        listView.setFastScrollAlwaysVisible(true);
        // These lookups go through the activity, so they work only once this fragment's view is
        // attached to the activity's window, which is the case by onStart.
        searchBox = (NxGEditText) getActivity().findViewById(R.id.search);
        searchBox.applyDefaultStyle();

        // A new task runs on every start, rebuilding the adapter from the current scripList.
        ScripDataTask scripDataTask = new ScripDataTask(this);

        scripDataTask.execute(new String[0]);

        listView.setOnItemClickListener(new ScripItemClickListener(this));
        searchBox.addTextChangedListener(new ScripSearchWatcher(this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume makes this fragment's activity the shared AppState.appContext.
        AppState.appContext = getActivity();
    }
}
