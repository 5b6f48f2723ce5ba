package com.rensatra.tick.Scrip;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.rensatra.alfaadhi.R;

/**
 * Opens MarketListFragment for the tapped market. The adapter's items must be Strings because of
 * the cast below.
 */
final class MarketItemClickListener implements AdapterView.OnItemClickListener
{
  private MarketFragment fragment;

  MarketItemClickListener(MarketFragment paramMarketFragment)
  {
    this.fragment = paramMarketFragment;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    String str = (String)paramAdapterView.getItemAtPosition(paramInt);
    // Only entries of the form "<market> - <description>" open the market's scrip list.
    if (str.indexOf("-") >= 0)
    {
      FragmentTransaction localTransaction = this.fragment.getFragmentManager().beginTransaction();
      localTransaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_left);
      MarketListFragment localMarketSubFragment = new MarketListFragment();
      Bundle localBundle = new Bundle();
      // The text before the first "-", trimmed, becomes the "market" argument. For example, "ABC -
      // Desc" gives "ABC", and "A-B - Desc" gives "A".
      localBundle.putString("market", str.split("-")[0].trim());
      localMarketSubFragment.setArguments(localBundle);
      // Placed in realtabcontent under the tag "MarketSub", sliding in from the right and out to
      // the left.
      localTransaction.add(R.id.realtabcontent, localMarketSubFragment, "MarketSub");
      localTransaction.commit();
    }
  }
}
