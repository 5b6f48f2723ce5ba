/*
 * Installs the activity's scrip adapter on its scrip list view; it touches a view, so it must run
 * on the UI thread.
 */
package com.rensatra.tick.Profile;

final class AdapterAttacher implements Runnable {

    private HomeActivity activity;

    AdapterAttacher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scripListView.setAdapter(activity.scripAdapter);
    }
}
