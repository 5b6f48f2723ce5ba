/*
 * Does nothing on click; the Exit button's working handler is set later by DialogShowListener.
 */
package com.rensatra.tick.Login;

import android.content.DialogInterface;

final class NoOpNegativeListener implements DialogInterface.OnClickListener {
    NoOpNegativeListener(SecondaryPasswordDialog dialogFragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
