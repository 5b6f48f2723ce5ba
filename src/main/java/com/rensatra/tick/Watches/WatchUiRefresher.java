/*
 * Redraws the movers list on the UI thread and keeps the scroll position. It does nothing when
 * activity.movers is empty.
 */
package com.rensatra.tick.Watches;

import android.view.View;

import com.rensatra.tick.Util.Helpers;

final class WatchUiRefresher
  implements Runnable
{
  private WatchRunnable watchRunnable;

  WatchUiRefresher(WatchRunnable watchRunnable)
  {
    this.watchRunnable = watchRunnable;
  }

  @Override
  public final void run()
  {
    if (this.watchRunnable.activity.movers.size() > 0)
    {
      this.watchRunnable.activity.adapter.notifyDataSetChanged();
      int position = this.watchRunnable.activity.listView.getFirstVisiblePosition();
      View firstRow = this.watchRunnable.activity.listView.getChildAt(0);
      int top = 0;
      if (firstRow != null)
        top = firstRow.getTop();
      // setAdapter scrolls back to the top. The saved position and offset are restored right after
      // it.
      this.watchRunnable.activity.listView.setAdapter(this.watchRunnable.activity.adapter);
      this.watchRunnable.activity.listView.setSelectionFromTop(position, top);
    }
    Helpers.log("Top Movers Watch timer is called!");
  }
}
