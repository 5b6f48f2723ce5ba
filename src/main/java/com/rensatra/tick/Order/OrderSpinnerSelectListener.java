package com.rensatra.tick.Order;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes each selected item to ScripChangeDialogFragment.updateScripList. Spinner items must be Strings, or
 * the cast throws ClassCastException.
 */
final class OrderSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    private ScripChangeDialogFragment host;

    OrderSpinnerSelectListener(ScripChangeDialogFragment host) {
        this.host = host;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = (String) parent.getItemAtPosition(position);
        ScripChangeDialogFragment.updateScripList(host, selectedItem);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
