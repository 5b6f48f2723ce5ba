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

  SectorSearchWatcher(SectorFragment paramSectorFragment)
  {
    this.fragment = paramSectorFragment;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    // SectorLoadTask sets sectorAdapter only when AppState.scripList is non-empty; until then there
    // is nothing to filter.
    if (this.fragment.sectorAdapter != null)
      this.fragment.sectorAdapter.getFilter().filter(paramEditable);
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
