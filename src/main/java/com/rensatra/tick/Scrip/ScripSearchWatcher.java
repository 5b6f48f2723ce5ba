/*
 * Filters the all-scrips list as the user types, passing the full search text to the adapter's
 * Filter after each change. The other two TextWatcher callbacks do nothing.
 */
package com.rensatra.tick.Scrip;

import android.text.Editable;
import android.text.TextWatcher;

final class ScripSearchWatcher implements TextWatcher {
    private ScripListFragment fragment;

    ScripSearchWatcher(ScripListFragment fragment) {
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
        // ScripDataTask assigns fragment.adapter only when AppState.scripList is non-empty.
        if (fragment.adapter != null)
            fragment.adapter.getFilter().filter(s);
    }
}
