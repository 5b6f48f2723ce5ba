/*
 * Dialog button handler for the ChangePassword screen that only closes the dialog whose button was
 * pressed.
 */
package com.rensatra.tick.Settings;

import android.content.DialogInterface;

final class DismissPasswordDialogListener implements DialogInterface.OnClickListener {
  DismissPasswordDialogListener(final ChangePassword cs) {}

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
