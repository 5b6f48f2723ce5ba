/*
 * Sets the given RelativeLayout to GONE once the animation it listens to ends, so the layout stops
 * taking space; the start and repeat events do nothing.
 */
package com.rensatra.tick.Order;

import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

final class VisibilityAnimationListener implements Animation.AnimationListener {
	private RelativeLayout layout;

	VisibilityAnimationListener(OrderActivity activity, RelativeLayout layout) {
		this.layout = layout;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		this.layout.setVisibility(View.GONE);
	}
}
