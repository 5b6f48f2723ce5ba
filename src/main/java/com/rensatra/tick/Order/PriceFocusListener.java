/*
 * Focus handler for the price field. It records in priceEdited whether the field has focus. On
 * every gain or loss of focus it replaces the field's input filters with a DecimalInputFilter
 * whose second argument is 4 for scrips listed in AppState.contractNames and 2 otherwise.
 */
package com.rensatra.tick.Order;

import android.text.InputFilter;
import android.view.View;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DecimalInputFilter;

final class PriceFocusListener implements View.OnFocusChangeListener {
    private OrderActivity activity;

    PriceFocusListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        activity.priceEdited = hasFocus;
        if (AppState.contractNames.contains(activity.scrip)) {
            activity.priceInput.setFilters(new InputFilter[]{new DecimalInputFilter(9, 4)});
        } else {
            activity.priceInput.setFilters(new InputFilter[]{new DecimalInputFilter(9, 2)});
        }
    }
}
