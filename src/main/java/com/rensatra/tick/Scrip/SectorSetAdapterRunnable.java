/*
 * Sets the fragment's sectorAdapter on its list view; SectorLoadTask posts this to the UI thread.
 */
package com.rensatra.tick.Scrip;

final class SectorSetAdapterRunnable
  implements Runnable
{
  private SectorLoadTask task;

  SectorSetAdapterRunnable(SectorLoadTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    this.task.fragment.listView.setAdapter(this.task.fragment.sectorAdapter);
  }
}
