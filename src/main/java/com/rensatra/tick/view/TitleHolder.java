/*
 * Holds one TextView for a title as a public field.
 */
package com.rensatra.tick.view;

import android.widget.TextView;

public final class TitleHolder {

    public TextView titleView;
}
