/*
 * Maps the free-text market status to a short label and a color by substring tests taken in a
 * fixed order, stopping at the first match. Closed and RDY show Closed in pink. Pre-Open, Open,
 * OHO and OHP each show themselves in green. Anything else is shown unchanged in white.
 */
package com.rensatra.tick.Order;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Component.AutoResizeTextView;
import com.rensatra.tick.Util.AppState;

/**
 * Sets the market-status label and its color from AppState.marketStatus. It touches views, so it
 * must run on the UI thread.
 */
final class MarketStatusUpdater implements Runnable {
    private OrderActivity activity;

    MarketStatusUpdater(OrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        AutoResizeTextView textView;
        int color;
        // Matching is case-sensitive and by substring, so "Market Closed" shows Closed, while
        // "closed" falls through to the white default.
        if (AppState.marketStatus.contains("Closed")) {
            activity.marketStatusText.setText("Closed");
            textView = activity.marketStatusText;
            color = activity.getResources().getColor(R.color.pink);
        } else if (AppState.marketStatus.contains("Pre-Open")) {
            // This test must come before the Open test, because "Pre-Open" also contains "Open"
            // and would otherwise be labelled Open.
            activity.marketStatusText.setText("Pre-Open");
            textView = activity.marketStatusText;
            color = activity.getResources().getColor(R.color.green);
        } else if (AppState.marketStatus.contains("Open")) {
            activity.marketStatusText.setText("Open");

            textView = activity.marketStatusText;
            color = activity.getResources().getColor(R.color.green);
        } else if (AppState.marketStatus.contains("OHO")) {

            activity.marketStatusText.setText("OHO");
            textView = activity.marketStatusText;
            color = activity.getResources().getColor(R.color.green);
        } else if (AppState.marketStatus.contains("OHP")) {

            activity.marketStatusText.setText("OHP");
            textView = activity.marketStatusText;
            color = activity.getResources().getColor(R.color.green);
        } else if (AppState.marketStatus.contains("RDY")) {
            activity.marketStatusText.setText("Closed");
            textView = activity.marketStatusText;
            color = activity.getResources().getColor(R.color.pink);
        } else {
            activity.marketStatusText.setText(AppState.marketStatus);

            textView = activity.marketStatusText;
            color = activity.getResources().getColor(R.color.white);
        }
        // Every branch sets textView to the same marketStatusText, so the chosen color always
        // lands on that one label.
        textView.setTextColor(color);
    }
}
