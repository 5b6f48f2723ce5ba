/*
 * Does nothing on click; the Validate button's working handler is set later by DialogShowListener.
 */
package com.rensatra.tick.Login;

import android.content.DialogInterface;

final class NoOpPositiveListener implements DialogInterface.OnClickListener {
    NoOpPositiveListener(SecondaryPasswordDialog dialogFragment) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
