/*
 * Filters the contract list as the user types, passing the whole edited text to the adapter's
 * filter after each change; the before-change and on-change callbacks do nothing.
 */
package com.rensatra.tick.Scrip;

import android.text.Editable;
import android.text.TextWatcher;

import com.rensatra.tick.Util.Helpers;

final class ContractSearchWatcher
  implements TextWatcher
{
  private ContractActivity activity;

  ContractSearchWatcher(ContractActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    // Only the logged copy is upper-cased; the filter receives the text unchanged.
    Helpers.log(this.activity.searchField.getText().toString().toUpperCase());
    // contractAdapter stays null while no contract data has been loaded, so there is nothing to filter.
    if (this.activity.contractAdapter != null)
      this.activity.contractAdapter.getFilter().filter(s);
  }

  @Override
  public final void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
  }
}
