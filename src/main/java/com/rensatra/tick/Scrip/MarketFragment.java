/*
 * Shows the market tab as a list. onStart reuses AppState.marketList when it already holds entries
 * and otherwise starts MarketNamesTask to fetch them, then attaches MarketItemClickListener, which
 * opens a market's scrip list. It also builds a long, vertically centred session-expired toast and
 * keeps it in a field.
 */
package com.rensatra.tick.Scrip;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.adapters.MarketAdapter;

public class MarketFragment extends ListFragment
{
    ProgressDialog progressDialog;
    ListView listView;
    MarketAdapter marketAdapter;
    private Bundle savedBundle;
    private Toast toast;

    public MarketFragment() {
        new Helpers();
    }

    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle savedBundle) {
        this.savedBundle = savedBundle;
        final View view = layoutInflater.inflate(R.layout.activity_market, viewGroup, false);
        // Only logs whether the soft keyboard is accepting text.
        Helpers.log(Boolean.valueOf(((InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).isAcceptingText()));
        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The list is looked up through the activity, so android.R.id.list must be in the
        // activity's view hierarchy when onStart runs.
        this.listView = (ListView) this.getActivity().findViewById(android.R.id.list);
        this.listView.setFastScrollEnabled(true);
        // An empty marketList starts a fetch each time the tab starts; a non-empty one is wrapped
        // in a new MarketAdapter straight away.
        if (AppState.marketList.size() <= 0) {
            new MarketNamesTask(this)
.execute(new Void[0]);
        }
        else {
            this.marketAdapter = new MarketAdapter(this.getActivity(), AppState.marketList);
            this.setListAdapter(this.marketAdapter);
        }
        // The click listener is set in both cases, including while MarketNamesTask is still
        // loading.
        this.listView.setOnItemClickListener(new MarketItemClickListener(this));
        // The session-expired toast is only prepared here: centred vertically and
        // shown long.
        final View toastView = this.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup) this.getActivity().findViewById(R.id.toast_layout_root));
        ((TextView) toastView.findViewById(R.id.toastText)).setText("Your Session has been expired!");
        (this.toast = new Toast(this.getActivity())).setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        this.toast.setDuration(Toast.LENGTH_LONG);
        this.toast.setView(toastView);
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppState.appContext = this.getActivity();
    }
}
