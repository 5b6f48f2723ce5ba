package com.rensatra.tick.Scrip;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.model.SymbolQuote;

/**
 * Queues the tapped scrip, with the market shown in its row, in the profile lookup list.
 */
final class SectorItemClickListener
  implements AdapterView.OnItemClickListener
{
  private SectorFragment fragment;

  SectorItemClickListener(SectorFragment paramSectorFragment)
  {
    this.fragment = paramSectorFragment;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    SectorFragment localSectorFragment = this.fragment;
    View localView;
    Toast localToast;
    // The 50-scrip cap counts AppState.scripLabelList and the queued scripLookupList entries.
    if (AppState.scripLabelList.size() + AppState.scripLookupList.size() < 50)
    {
      TextView localTextView = (TextView)paramView.findViewById(R.id.symbol);
      TextView localMarketView = (TextView)paramView.findViewById(R.id.market);
      String symbol = localTextView.getText().toString().trim();
      String market = localMarketView.getText().toString().trim();
      SymbolQuote localSymbolQuote = new SymbolQuote(symbol, market);
      Helpers.log("Market = " + market);
      // A duplicate is either the label "SYMBOL:MARKET" in scripLabelList or an equal quote
      // already queued. For example, "ABC" in market "EQ" is checked as "ABC:EQ".
      if ((AppState.scripLabelList.contains(symbol + ":" + market)) || (AppState.scripLookupList.contains(localSymbolQuote)))
      {
        View localExistsView = localSectorFragment.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)localSectorFragment.getActivity().findViewById(R.id.toast_layout_root));
        ((TextView)localExistsView.findViewById(R.id.toastText)).setText(symbol + " already exists in Profile!");
        Toast localExistsToast = new Toast(localSectorFragment.getActivity());
        localExistsToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        localExistsToast.setDuration(Toast.LENGTH_SHORT);
        localExistsToast.setView(localExistsView);
        localExistsToast.show();
        return;
      }
      AppState.scripLookupList.add(localSymbolQuote);
      localView = localSectorFragment.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)localSectorFragment.getActivity().findViewById(R.id.toast_layout_root));
      ((TextView)localView.findViewById(R.id.toastText)).setText(symbol + " added to your Profile!");
      localToast = new Toast(localSectorFragment.getActivity());
      localToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      // The success toast is LENGTH_SHORT and the cap warning is LENGTH_LONG. Both are
      // centred vertically and shown by the shared lines at the end.
      localToast.setDuration(Toast.LENGTH_SHORT);
    }
    else
    {
      // This branch inflates from the row's context, while the other branches use the activity's inflater.
      localView = LayoutInflater.from(paramView.getContext()).inflate(R.layout.toast_warning, (ViewGroup)localSectorFragment.getActivity().findViewById(R.id.toast_layout_root));
      ((TextView)localView.findViewById(R.id.toastText)).setText("You can't add more than 50 scrips!");
      localToast = new Toast(localSectorFragment.getActivity());
      localToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      localToast.setDuration(Toast.LENGTH_LONG);
    }
    localToast.setView(localView);
    localToast.show();
  }
}
