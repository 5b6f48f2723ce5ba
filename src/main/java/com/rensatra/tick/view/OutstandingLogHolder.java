package com.rensatra.tick.view;

import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rensatra.tick.Component.AutoResizeTextView;

/**
 * Holds one outstanding log row's views. Every field stays null until assigned.
 */
public final class OutstandingLogHolder {

  public AutoResizeTextView scripView;
  public TextView marketView;
  public TextView orderNumberView;
  public TextView timeView;
  public TextView buyTotalView;
  public TextView sellAverageView;
  public ImageButton cancelButton;
  public RelativeLayout scripLayout;

}
