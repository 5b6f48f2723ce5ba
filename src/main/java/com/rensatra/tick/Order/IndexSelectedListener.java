package com.rensatra.tick.Order;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;

final class IndexSelectedListener implements AdapterView.OnItemSelectedListener {
    private OrderActivity activity;

    IndexSelectedListener(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // The index display follows the selection first. Child 0 is the spinner's visible
            // selected view. It is restyled orange at 13sp on every selection. If it is missing or
            // not a TextView, the exception is printed.
            this.activity.updateIndexDisplay();
            TextView textView = (TextView) parent.getChildAt(0);
            textView.setTextColor(this.activity.getResources().getColor(R.color.orange));
            textView.setTextSize(13);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
