package com.rensatra.tick.Scrip;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the sector list on every change of the search text.
 */
final class SectorSearchWatcher
  implements TextWatcher
{
  private SectorFragment fragment;

  SectorSearchWatcher(SectorFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void afterTextChanged(Editable s)
  {
    // SectorLoadTask sets sectorAdapter only when AppState.scripList is non-empty; until then there
    // is nothing to filter.
    if (this.fragment.sectorAdapter != null)
      this.fragment.sectorAdapter.getFilter().filter(s);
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
