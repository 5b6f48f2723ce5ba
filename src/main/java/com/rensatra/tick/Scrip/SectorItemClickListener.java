/*
 * Handles a tap on a sector row. It reads the symbol and market shown in the row and, if fewer
 * than 50 scrips are held and the pair is new, queues a SymbolQuote for it in
 * AppState.scripLookupList. Each outcome is reported with a custom toast built from
 * R.layout.toast_warning.
 */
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

final class SectorItemClickListener
  implements AdapterView.OnItemClickListener
{
  private SectorFragment fragment;

  SectorItemClickListener(SectorFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    View toastView;
    Toast toast;
    // The 50-scrip cap counts AppState.scripLabelList and the queued scripLookupList entries.
    if (AppState.scripLabelList.size() + AppState.scripLookupList.size() < 50)
    {
      // Both values come from the row's text views and are trimmed, so the label checked below has
      // the form symbol:market; for example, symbol ABC in market XYZ gives "ABC:XYZ".
      TextView symbolView = (TextView)view.findViewById(R.id.symbol);
      TextView marketView = (TextView)view.findViewById(R.id.market);
      String symbol = symbolView.getText().toString().trim();
      String market = marketView.getText().toString().trim();
      SymbolQuote quote = new SymbolQuote(symbol, market);
      Helpers.log("Market = " + market);
      // A pair already labelled in scripLabelList, or already queued as an equal SymbolQuote, is
      // rejected before anything is added, and the method returns after its toast.
      if ((AppState.scripLabelList.contains(symbol + ":" + market)) || (AppState.scripLookupList.contains(quote)))
      {
        View existsView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)this.fragment.getActivity().findViewById(R.id.toast_layout_root));
        ((TextView)existsView.findViewById(R.id.toastText)).setText(symbol + " already exists in Profile!");
        Toast existsToast = new Toast(this.fragment.getActivity());
        existsToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        existsToast.setDuration(Toast.LENGTH_SHORT);
        existsToast.setView(existsView);
        existsToast.show();
        return;
      }
      // Queuing the quote raises the count used by the cap test, so with 49 entries held this tap
      // reaches 50 and the next tap gets the cap warning.
      AppState.scripLookupList.add(quote);
      toastView = this.fragment.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)this.fragment.getActivity().findViewById(R.id.toast_layout_root));
      ((TextView)toastView.findViewById(R.id.toastText)).setText(symbol + " added to your Profile!");
      toast = new Toast(this.fragment.getActivity());
      toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      // The success toast is LENGTH_SHORT and the cap warning is LENGTH_LONG. Both are
      // centred vertically and shown by the shared lines at the end.
      toast.setDuration(Toast.LENGTH_SHORT);
    }
    else
    {
      // This branch inflates from the row's context, while the other branches use the activity's inflater.
      toastView = LayoutInflater.from(view.getContext()).inflate(R.layout.toast_warning, (ViewGroup)this.fragment.getActivity().findViewById(R.id.toast_layout_root));
      ((TextView)toastView.findViewById(R.id.toastText)).setText("You can't add more than 50 scrips!");
      toast = new Toast(this.fragment.getActivity());
      toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      toast.setDuration(Toast.LENGTH_LONG);
    }
    toast.setView(toastView);
    toast.show();
  }
}
