/*
 * Click handler that finishes the ScripTabsFragmentActivity it was built with, closing that screen
 * when the bound view is tapped.
 */
package com.rensatra.tick.Scrip;

import android.view.View;

final class ActivityCloseListener implements View.OnClickListener {
    private ScripTabsFragmentActivity activity;

    ActivityCloseListener(ScripTabsFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
