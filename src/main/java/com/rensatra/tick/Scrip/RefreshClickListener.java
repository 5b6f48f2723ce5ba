/*
 * Click handler that runs a fresh ScripLoadTask for its activity on each tap, because one
 * AsyncTask instance can execute only once.
 */
package com.rensatra.tick.Scrip;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
  private ScripTabsFragmentActivity activity;

  RefreshClickListener(ScripTabsFragmentActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    ScripLoadTask scripLoadTask = new ScripLoadTask(this.activity);

    scripLoadTask.execute(new Void[0]);
  }
}
