package com.rensatra.tick.Scrip;

import android.text.Editable;
import android.text.TextWatcher;

import com.rensatra.tick.adapters.ScripListAdapter;

/**
 * Filters the market's scrip list each time the search text changes.
 */
final class MarketSearchWatcher implements TextWatcher {
    private MarketListFragment fragment;

    MarketSearchWatcher(MarketListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        ScripListAdapter adapter = fragment.adapter;
        String marketName = fragment.marketName;
        // fragment.adapter is set only by MarketDataTask, and only when AppState.scripList is
        // non-empty. The adapter's Filter applies the text asynchronously.
        if (fragment.adapter != null)
            fragment.adapter.getFilter().filter(s);
    }
}
