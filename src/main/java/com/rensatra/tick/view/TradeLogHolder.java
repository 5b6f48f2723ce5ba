package com.rensatra.tick.view;

import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * Holds one trade log row's views. Every field stays null until assigned.
 */
public final class TradeLogHolder {

  public TextView scripView;
  public TextView marketView;
  public TextView orderNumberView;
  public TextView timeView;
  public TextView volumeView;
  public TextView buyTotalView;
  public TextView buyAverageView;
  public TextView sellTotalView;
  public TextView sellAverageView;
  public TableRow headerLayout;
  public RelativeLayout separatorLayout;

}
