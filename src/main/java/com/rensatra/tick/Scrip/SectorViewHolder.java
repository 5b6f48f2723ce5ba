package com.rensatra.tick.Scrip;

import android.widget.TextView;

/**
 * Caches the name TextView of one sector row. The fragment argument is not kept.
 */
final class SectorViewHolder {

	/* ViewHolder Class for the sector list */

	private SectorViewHolder(SectorListFragment paramSectorsActivity) {
	}

	SectorViewHolder(SectorListFragment paramSectorsActivity, byte unused) {
		this(paramSectorsActivity);
	}


	TextView sectorName;

}
