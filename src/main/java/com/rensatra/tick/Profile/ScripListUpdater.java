/*
 * Pushes the shared scrip list into the adapter on the UI thread after LoadUserScripTask has
 * merged the saved scrips on its worker thread.
 */
package com.rensatra.tick.Profile;

import com.rensatra.tick.Util.AppState;

final class ScripListUpdater implements Runnable {

    private HomeActivity activity;

    ScripListUpdater(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scripAdapter.setScrips(AppState.scripLabelList);
    }
}
