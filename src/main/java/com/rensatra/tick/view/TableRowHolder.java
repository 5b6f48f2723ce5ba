package com.rensatra.tick.view;

import android.widget.TableRow;
import android.widget.TextView;

/**
 * Same fields as TickRowHolder. Each field stays null until assigned.
 */
public final class TableRowHolder {

    public TextView timeView;
    public TextView priceView;
    public TextView changeView;
    public TextView volumeView;
    public TextView valueView;
    public TableRow rowView;
}
