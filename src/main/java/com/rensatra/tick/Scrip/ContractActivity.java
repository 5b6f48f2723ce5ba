/*
 * Shows the contract list tab: onCreateView only inflates the layout, and onStart sets up the list
 * and search field, then starts ContractLoadTask. That task builds contractAdapter from
 * AppState.contractData off the UI thread and hands it to the list. The package-private fields are
 * shared with that task, ContractItemClickListener and ContractSearchWatcher, which read and write
 * them directly.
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
import com.rensatra.tick.adapters.ContractAdapter;

/**
 * Contract list tab. The list and search field are found through getActivity(), not through the view
 * inflated in onCreateView().
 */
public class ContractActivity extends ListFragment
{
    ContractAdapter contractAdapter;
    ListView listView;
    private Bundle savedBundle;
    NxGEditText searchField;
    ProgressDialog progressDialog;

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        this.savedBundle = savedInstanceState;
        return layoutInflater.inflate(R.layout.activity_contract, viewGroup, false);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Any exception while setting up the views, such as a list or search view that is not
        // found, is printed, and the rest of the setup is skipped.
        try {
            (this.listView = ((ListView)this.getActivity().findViewById(android.R.id.list))).setFastScrollEnabled(true);
            this.listView.setFastScrollAlwaysVisible(true);
            (this.searchField = (NxGEditText)this.getActivity().findViewById(R.id.search)).applyDefaultStyle();
            new ContractLoadTask(this)
.execute(new String[0]);
            this.listView.setOnItemClickListener(new ContractItemClickListener(this));
            this.searchField.addTextChangedListener(new ContractSearchWatcher(this));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registers the hosting activity as the shared context each time this tab comes back to
        // the front.
        AppState.appContext = getActivity();
    }
}
