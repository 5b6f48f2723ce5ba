package com.rensatra.tick.Scrip;

import android.widget.TextView;

/**
 * Caches the name TextView of one sector row. The fragment argument is not kept.
 */
final class SectorViewHolder {

	/* ViewHolder Class for the sector list */

	SectorViewHolder(SectorListFragment fragment) {
	}



	TextView sectorName;

}
