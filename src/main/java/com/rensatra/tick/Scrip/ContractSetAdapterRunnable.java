/*
 * Sets the activity's contractAdapter on its list view; ContractLoadTask posts this to the UI
 * thread.
 */
package com.rensatra.tick.Scrip;

final class ContractSetAdapterRunnable
  implements Runnable
{
  private ContractLoadTask task;

  ContractSetAdapterRunnable(ContractLoadTask task)
  {
    this.task = task;
  }

  @Override
  public final void run()
  {
    this.task.activity.listView.setAdapter(this.task.activity.contractAdapter);
  }
}
