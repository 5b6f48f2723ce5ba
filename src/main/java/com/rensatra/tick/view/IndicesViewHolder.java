package com.rensatra.tick.view;

import android.widget.ImageView;
import android.widget.TextView;

import com.rensatra.tick.Component.AutoResizeTextView;

/**
 * Holds the views of one listitem_indices row. Every field stays null until a caller assigns it.
 */
public final class IndicesViewHolder {
  public TextView indexNameView;
  public AutoResizeTextView indexView;
  public TextView indexChangeView;
  public TextView indexChangePercentageView;
  public TextView volumeView;
  public TextView valueView;
  public TextView highView;
  public TextView highChangeView;
  public TextView highChangePercentageView;
  public TextView lowView;
  public TextView lowChangeView;
  public TextView lowChangePercentageView;
  public ImageView highLowArrowView;
}
