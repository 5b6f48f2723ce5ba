package com.rensatra.tick.Profile;

/**
 * Runnable wrapper so refreshScripList can be handed to a thread or handler.
 */
final class ScripListRefresher implements Runnable {

    private HomeActivity activity;

    ScripListRefresher(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshScripList();
    }
}
