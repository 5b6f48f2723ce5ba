/*
 * Reacts to a spinner selection by colouring the shown item orange and then redrawing the index
 * display through HomeActivity.updateIndexDisplay.
 */
package com.rensatra.tick.Profile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

    private HomeActivity activity;

    ItemSelectedListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        try {
            // Child 0 of the spinner is its shown item view; if it is missing or not a TextView,
            // the exception also skips updateIndexDisplay.
            TextView tv = (TextView) parent.getChildAt(0);
            tv.setTextColor(activity.getResources().getColor(
                    R.color.orange));
            HomeActivity.updateIndexDisplay(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
