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

  MarketItemClickListener(MarketFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    String entry = (String)parent.getItemAtPosition(position);
    // Only entries of the form "<market> - <description>" open the market's scrip list.
    if (entry.indexOf("-") >= 0)
    {
      FragmentTransaction transaction = this.fragment.getFragmentManager().beginTransaction();
      transaction.setCustomAnimations(R.anim.slide_in_right, 0, 0, R.anim.slide_out_left);
      MarketListFragment marketListFragment = new MarketListFragment();
      Bundle args = new Bundle();
      // The text before the first "-", trimmed, becomes the "market" argument. For example, "ABC -
      // Desc" gives "ABC", and "A-B - Desc" gives "A".
      args.putString("market", entry.split("-")[0].trim());
      marketListFragment.setArguments(args);
      // Placed in realtabcontent under the tag "MarketSub", sliding in from the right and out to
      // the left.
      transaction.add(R.id.realtabcontent, marketListFragment, "MarketSub");
      transaction.commit();
    }
  }
}
