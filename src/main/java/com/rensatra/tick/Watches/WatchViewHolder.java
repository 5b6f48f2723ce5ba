/*
 * Holds the six views of one top-mover row. They are found once when the row is inflated and kept
 * as its tag, so reused rows need no lookup.
 */
package com.rensatra.tick.Watches;

import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatra.tick.Component.AutoResizeTextView;

final class WatchViewHolder
{
  AutoResizeTextView changeView;
  RelativeLayout marketChangeLayout;
  TextView volumeView;
  TextView lastPriceView;
  AutoResizeTextView scripNameView;
  AutoResizeTextView scripView;

  WatchViewHolder(Top_Mover_Watch_Activity activity)
  {
  }

}
