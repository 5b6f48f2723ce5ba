package com.rensatra.tick.Order;

/**
 * Wraps the index display refresh so it can be handed to a handler or thread.
 */
final class IndexDisplayRunnable implements Runnable {
	private OrderActivity activity;

	IndexDisplayRunnable(OrderActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.updateIndexDisplay();
	}
}
