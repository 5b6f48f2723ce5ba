package com.rensatra.tick.Scrip;

import android.text.Editable;
import android.text.TextWatcher;

import com.rensatra.tick.Util.Helpers;

/**
 * Filters the contract list as the search text changes.
 */
final class ContractSearchWatcher
  implements TextWatcher
{
  private ContractActivity activity;

  ContractSearchWatcher(ContractActivity paramContractActivity)
  {
    this.activity = paramContractActivity;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // Only the log uses upper case. The filter receives the text as typed, so case handling is
    // left to ContractAdapter's filter.
    Helpers.log(this.activity.searchField.getText().toString().toUpperCase());
    // contractAdapter stays null while no contract data has been loaded, so there is nothing to filter.
    if (this.activity.contractAdapter != null)
      this.activity.contractAdapter.getFilter().filter(paramEditable);
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
