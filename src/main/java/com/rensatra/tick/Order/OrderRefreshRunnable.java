package com.rensatra.tick.Order;

/**
 * Wraps the order status refresh so it can be handed to a handler or thread.
 */
final class OrderRefreshRunnable implements Runnable {
	private OrderActivity activity;

	OrderRefreshRunnable(OrderActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.updateIndexDisplay();
	}
}
