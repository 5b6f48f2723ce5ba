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

/**
 * Queues the tapped contract as a "FUT" SymbolQuote in the profile lookup list and shows a toast
 * for each outcome.
 */
final class ContractItemClickListener implements AdapterView.OnItemClickListener
{
  private ContractActivity activity;

  ContractItemClickListener(ContractActivity paramContractActivity)
  {
    this.activity = paramContractActivity;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    ContractActivity localContractActivity = this.activity;
    // The 50-scrip cap counts AppState.scripLabelList and the entries queued in scripLookupList.
    if (AppState.scripLabelList.size() + AppState.scripLookupList.size() < 50)
    {
      String contract = ((TextView)paramView.findViewById(R.id.txtContract)).getText().toString().trim();
      SymbolQuote localSymbolQuote = new SymbolQuote(contract, "FUT");
      Helpers.log("Market = " + "FUT");
      // A duplicate is either the label "SYMBOL:FUT" in scripLabelList or an equal quote already
      // queued. For example, "ABC" is checked as "ABC:FUT".
      if ((!AppState.scripLabelList.contains(contract + ":FUT")) && (!AppState.scripLookupList.contains(localSymbolQuote)))
      {
        AppState.scripLookupList.add(localSymbolQuote);
        View localView = localContractActivity.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)localContractActivity.getActivity().findViewById(R.id.toast_layout_root));
        ((TextView)localView.findViewById(R.id.toastText)).setText(contract + " added to your Profile!");
        Toast localToast = new Toast(localContractActivity.getActivity());
        // The same settings are used
        // for all three toasts.
        localToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        localToast.setDuration(Toast.LENGTH_SHORT);
        localToast.setView(localView);
        localToast.show();
        return;
      }
      View localView = localContractActivity.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)localContractActivity.getActivity().findViewById(R.id.toast_layout_root));
      ((TextView)localView.findViewById(R.id.toastText)).setText(contract + " already exists in Profile!");
      Toast localToast = new Toast(localContractActivity.getActivity());
      localToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
      localToast.setDuration(Toast.LENGTH_SHORT);
      localToast.setView(localView);
      localToast.show();
      return;
    }
    View localView = localContractActivity.getActivity().getLayoutInflater().inflate(R.layout.toast_warning, (ViewGroup)localContractActivity.getActivity().findViewById(R.id.toast_layout_root));
    ((TextView)localView.findViewById(R.id.toastText)).setText("You can't add more than 50 scrips!");
    Toast localToast = new Toast(localContractActivity.getActivity());
    localToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    localToast.setDuration(Toast.LENGTH_SHORT);
    localToast.setView(localView);
    localToast.show();
  }
}
