/*
 * Groups the four TextViews of a quote row: symbol, name, price and change.
 */
package com.rensatra.tick.view;

import android.widget.TextView;

public final class QuoteViewHolder {

  public TextView symbolView;
  public TextView nameView;
  public TextView priceView;
  public TextView changeView;

}
