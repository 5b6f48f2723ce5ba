/*
 * Handles a tap on a contract row by queuing that contract, with market "FUT", for addition to the
 * profile, and reports the outcome in a custom toast. There are three outcomes: the cap of 50 is
 * reached, the contract is already present, or it is added.
 */
package com.rensatra.tick.Scrip;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.rensatra.alfaadhi.R;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.model.SymbolQuote;

final class ContractItemClickListener implements AdapterView.OnItemClickListener
{
  private ContractActivity activity;

  ContractItemClickListener(ContractActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id)
  {
    // The 50-scrip cap counts AppState.scripLabelList and the entries queued in scripLookupList.
    if (AppState.scripLabelList.size() + AppState.scripLookupList.size() < 50)
    {
      // The contract name is read from the row's txtContract view and trimmed before it is used in
      // both duplicate checks and in the queued SymbolQuote.
      String contract = ((TextView)view.findViewById(R.id.txtContract)).getText().toString().trim();
      SymbolQuote quote = new SymbolQuote(contract, "FUT");
      Helpers.log("Market = " + "FUT");
      // A contract counts as present if the label "NAME:FUT" is in scripLabelList or an equal
      // SymbolQuote is already queued, as judged by scripLookupList.contains.
      if ((!AppState.scripLabelList.contains(contract + ":FUT")) && (!AppState.scripLookupList.contains(quote)))
      {
        // Only this branch changes shared state; the two warning branches just show a toast.
        AppState.scripLookupList.add(quote);
        View toastView = this.activity.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)this.activity.getActivity().findViewById(R.id.toast_layout_root));
        ((TextView)toastView.findViewById(R.id.toastText)).setText(contract + " added to your Profile!");
        Toast toast = new Toast(this.activity.getActivity());
        // The same settings are used
        // for all three toasts.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
        return;
      }
      View toastView = this.activity.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)this.activity.getActivity().findViewById(R.id.toast_layout_root));
      ((TextView)toastView.findViewById(R.id.toastText)).setText(contract + " already exists in Profile!");
      Toast toast = new Toast(this.activity.getActivity());
      toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      toast.setDuration(Toast.LENGTH_SHORT);
      toast.setView(toastView);
      toast.show();
      return;
    }
    // Reached when the two lists together hold 50 or more entries; for example, 30 labels plus 20
    // queued quotes gives 50, which fails the < 50 test.
    View toastView = this.activity.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)this.activity.getActivity().findViewById(R.id.toast_layout_root));
    ((TextView)toastView.findViewById(R.id.toastText)).setText("You can't add more than 50 scrips!");
    Toast toast = new Toast(this.activity.getActivity());
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.setView(toastView);
    toast.show();
  }
}
