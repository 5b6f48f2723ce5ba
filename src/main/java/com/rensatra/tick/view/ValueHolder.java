/*
 * Holds one TextView for a value as a public field.
 */
package com.rensatra.tick.view;

import android.widget.TextView;

public final class ValueHolder {

    public TextView valueView;
}
