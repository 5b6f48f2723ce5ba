/*
 * Click handler that opens ScripTabsFragmentActivity from the home activity with an intent
 * carrying no extras.
 */
package com.rensatra.tick.Profile;

import android.content.Intent;
import android.view.View;

import com.rensatra.tick.Scrip.ScripTabsFragmentActivity;

final class ScripTabsOpener implements View.OnClickListener {

    private HomeActivity activity;

    ScripTabsOpener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ScripTabsFragmentActivity.class);
        activity.startActivity(intent);
    }
}
