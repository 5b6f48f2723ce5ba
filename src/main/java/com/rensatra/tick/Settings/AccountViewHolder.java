/*
 * Bundles two text views and one image view into a single holder; the constructor takes a
 * SetPreferredAccountActivity but stores nothing from it.
 */
package com.rensatra.tick.Settings;

import android.widget.ImageView;
import android.widget.TextView;

final class AccountViewHolder {
    TextView titleView;
    TextView subtitleView;
    ImageView iconView;

    AccountViewHolder(SetPreferredAccountActivity setPreferredAccountActivity) {
    }
}
