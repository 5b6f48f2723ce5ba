/*
 * Opens Top_Mover_Watch_Activity for a tapped category and passes the row's marketName text as the
 * "moverName" extra. That screen shows it as its subtitle, and TopMoversLoadTask strips its spaces
 * for the request, so "Volume Leaders" is sent as "VolumeLeaders".
 */
package com.rensatra.tick.Watches;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rensatra.alfaadhi.R;

final class TopMoverItemClickListener implements AdapterView.OnItemClickListener {
    private TopMoverActivity activity;  

    TopMoverItemClickListener(TopMoverActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView nameView = (TextView) view.findViewById(R.id.marketName);
        String moverName = nameView.getText().toString();
        Intent intent = new Intent(this.activity,Top_Mover_Watch_Activity.class);
        intent.putExtra("moverName", moverName);
        this.activity.startActivity(intent);
    }
}
