package com.rensatra.tick.Profile;

/**
 * Runnable wrapper so updateIndexDisplay can be handed to a thread or handler.
 */
final class ScripListRefresher implements Runnable {

    private HomeActivity activity;

    ScripListRefresher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        HomeActivity.updateIndexDisplay(activity);
    }
}
