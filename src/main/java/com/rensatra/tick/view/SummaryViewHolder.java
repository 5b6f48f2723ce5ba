/*
 * Groups four TextViews showing a count, range, average and total.
 */
package com.rensatra.tick.view;

import android.widget.TextView;

public final class SummaryViewHolder {
  public TextView countView;
  public TextView rangeView;
  public TextView averageView;
  public TextView totalView;

}
