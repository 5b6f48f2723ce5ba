/*
 * Groups a row's five TextViews with the TableRow itself, all as public fields that callers set
 * and read directly.
 */
package com.rensatra.tick.view;

import android.widget.TableRow;
import android.widget.TextView;

public final class TickRowHolder {

    public TextView timeView;
    public TextView priceView;
    public TextView changeView;
    public TextView volumeView;
    public TextView valueView;
    public TableRow rowView;

}
