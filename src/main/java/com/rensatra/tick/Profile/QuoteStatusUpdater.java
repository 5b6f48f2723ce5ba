/*
 * Re-applies the list's current scroll position, then sets the market status label's text and
 * colour from substrings of AppState.marketStatus. It touches views, so it must run on the UI
 * thread.
 */
package com.rensatra.tick.Profile;

import android.view.View;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;

/**
 * Keeps the list scroll position and maps AppState.marketStatus to the market status text and
 * color.
 */
final class QuoteStatusUpdater implements Runnable {

    private HomeActivity activity;

    QuoteStatusUpdater(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        int index = activity.scripListView.getFirstVisiblePosition();
        View v = activity.scripListView.getChildAt(0);
        int top = (v == null) ? 0 : v.getTop();

        activity.scripListView.setSelectionFromTop(index, top);

        // Closed takes priority over every other word: any status containing "Closed" shows
        // "Closed" in pink, whatever else it contains.
        if (!AppState.marketStatus.contains("Closed")) {
            // Pre-Open is tested before Open because "Pre-Open" also contains "Open"; for example
            // "Pre-Open" shows Pre-Open and "Market Open" shows Open, both in green.
            if (AppState.marketStatus.contains("Pre-Open")) {
                activity.marketStatusText
                        .setText("Pre-Open");
                activity.marketStatusText
                        .setTextColor(activity.getResources().getColor(
                                R.color.green));
            } else if (AppState.marketStatus.contains("Open")) {
                activity.marketStatusText
                        .setText("Open");
                activity.marketStatusText
                        .setTextColor(activity.getResources().getColor(
                                R.color.green));
            } else if (AppState.marketStatus.contains("OHO")) {
                activity.marketStatusText
                        .setText("OHO");
                activity.marketStatusText
                        .setTextColor(activity.getResources().getColor(
                                R.color.green));
            } else if (AppState.marketStatus.contains("OHP")) {
                activity.marketStatusText
                        .setText("OHP");
                activity.marketStatusText
                        .setTextColor(activity.getResources().getColor(
                                R.color.green));
            } else if (AppState.marketStatus.contains("RDY")) {
                // A status containing RDY is shown as Closed in pink, the same as a Closed status.
                activity.marketStatusText
                        .setText("Closed");
                activity.marketStatusText
                        .setTextColor(activity.getResources().getColor(
                                R.color.pink));
            } else {
                // A status matching none of the words, for example "Halted", is shown verbatim in
                // white; contains is case-sensitive, so "open" also ends up here.
                activity.marketStatusText
                        .setText(AppState.marketStatus);
                activity.marketStatusText.setTextColor(activity.getResources().getColor(R.color.white));
            }
        } else {
            activity.marketStatusText
                    .setText("Closed");
            activity.marketStatusText
                    .setTextColor(activity.getResources().getColor(
                            R.color.pink));
        }
    }
}
