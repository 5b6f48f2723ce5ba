/*
 * Holds one TextView for a label, exposed as a public field with no accessors.
 */
package com.rensatra.tick.view;

import android.widget.TextView;

public final class LabelHolder {

    public TextView labelView;
}
