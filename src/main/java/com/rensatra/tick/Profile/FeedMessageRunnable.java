/*
 * Hands one market feed reply to the activity's processMarketFeed on whichever thread runs it;
 * MarketFeedCallback starts it on a new thread.
 */
package com.rensatra.tick.Profile;

final class FeedMessageRunnable implements Runnable {

    private MarketFeedCallback callback;
    private String message;

    FeedMessageRunnable(MarketFeedCallback marketFeedCallback, String response) {
        this.callback = marketFeedCallback;
        this.message = response;
    }

    @Override
    public final void run() {
        callback.activity.processMarketFeed(message);
    }
}
