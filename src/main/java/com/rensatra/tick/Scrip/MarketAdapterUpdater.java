/*
 * Runnable that MarketDataTask posts to the UI thread to attach the fragment's current adapter,
 * which may be null, to its list.
 */
package com.rensatra.tick.Scrip;

final class MarketAdapterUpdater implements Runnable {
    private MarketDataTask task;

    MarketAdapterUpdater(MarketDataTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.fragment.listView.setAdapter(task.fragment.adapter);
    }
}
