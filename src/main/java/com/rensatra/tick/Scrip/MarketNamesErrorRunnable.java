package com.rensatra.tick.Scrip;

import android.widget.Toast;

/**
 * Runs on the UI thread and tells that the market names could not be loaded.
 */
final class MarketNamesErrorRunnable
  implements Runnable
{
  private MarketFragment fragment;

  MarketNamesErrorRunnable(MarketFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    Toast.makeText(this.fragment.getActivity(), "Unable to Load the Markets Names!",
        Toast.LENGTH_LONG).show();
  }
}
