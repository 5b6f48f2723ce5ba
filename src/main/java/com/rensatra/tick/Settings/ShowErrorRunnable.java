/*
 * Runnable that writes an exception's message into a status TextView. The tasks pass it to
 * runOnUiThread so the widget is changed on the UI thread.
 */
package com.rensatra.tick.Settings;

import android.widget.TextView;

final class ShowErrorRunnable implements Runnable {
    private TextView statusText;
    private Exception exception;

    ShowErrorRunnable(final TextView tv, final Exception ex) {
        statusText = tv;
        exception = ex;
    }

    @Override
    public final void run() {
        statusText.setText(exception.getMessage());
    }
}
