/*
 * Caches the market-name view of one top-watches row.
 */
package com.rensatra.tick.adapters;

import android.widget.TextView;

final class TopWatchHolder {

	TextView marketName;
}
