package com.rensatra.tick.Util;

import android.app.DialogFragment;

/**
 * This is an DialogListener interface
 */
public interface DialogListener {

    public void onDialogOpened(DialogFragment dialog);

    public void onDialogClosed();
}
