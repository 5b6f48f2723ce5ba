package com.rensatra.tick.Profile;

import android.view.View;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;

/**
 * Keeps the list scroll position and maps AppState.lastPingResult to the market status text and
 * color.
 */
final class QuoteStatusUpdater implements Runnable {

    private HomeActivity activity;

    QuoteStatusUpdater(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Save the first visible row and its pixel offset so the list stays put; with no rows the
        // offset is 0.
        int index = activity.scripListView.getFirstVisiblePosition();
        View v = activity.scripListView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        activity.scripListView.setSelectionFromTop(index, top);

        // Order matters. "Closed" wins first, and "Pre-Open" is tested before "Open" because it
        // contains "Open" as a substring.
        if (!AppState.lastPingResult.contains("Closed")) {
            if (AppState.lastPingResult.contains("Pre-Open")) {
                activity.marketStatusView
                        .setText("Pre-Open");
                activity.marketStatusView
                        .setTextColor(activity.getResources().getColor(
                                R.color.green));
            } else if (AppState.lastPingResult.contains("Open")) {
                activity.marketStatusView
                        .setText("Open");
                activity.marketStatusView
                        .setTextColor(activity.getResources().getColor(
                                R.color.green));
            } else if (AppState.lastPingResult.contains("OHO")) {
                activity.marketStatusView
                        .setText("OHO");
                activity.marketStatusView
                        .setTextColor(activity.getResources().getColor(
                                R.color.green));
            } else if (AppState.lastPingResult.contains("OHP")) {
                activity.marketStatusView
                        .setText("OHP");
                activity.marketStatusView
                        .setTextColor(activity.getResources().getColor(
                                R.color.green));
            } else if (AppState.lastPingResult.contains("RDY")) {
                // A ping containing RDY is shown as Closed in pink.
                activity.marketStatusView
                        .setText("Closed");
                activity.marketStatusView
                        .setTextColor(activity.getResources().getColor(
                                R.color.pink));
            } else {
                // Any other ping text is shown as received, in white.
                activity.marketStatusView
                        .setText(AppState.lastPingResult);
                activity.marketStatusView.setTextColor(activity.getResources().getColor(R.color.white));
            }
        } else {
            activity.marketStatusView
                    .setText("Closed");
            activity.marketStatusView
                    .setTextColor(activity.getResources().getColor(
                            R.color.pink));
        }
    }
}
