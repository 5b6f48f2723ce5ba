/*
 * Closes the PIN creation screen when the attached view is clicked, by finishing
 * CreatePINActivity.
 */
package com.rensatra.tick.Settings;

import android.view.View;

final class CloseCreatePinListener implements View.OnClickListener {
  private CreatePINActivity activity;

  CloseCreatePinListener(final CreatePINActivity cp) {
    activity = cp;
  }

  @Override
  public final void onClick(final View v) {
    activity.finish();
  }
}
