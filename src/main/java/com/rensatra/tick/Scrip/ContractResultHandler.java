package com.rensatra.tick.Scrip;

import com.rensatra.tick.Util.ResultCallback;

/**
 * Treats the listed error markers as failure (closing the reload dialog) and any other text as contract data for
 * ContractStoreTask.
 */
final class ContractResultHandler implements ResultCallback {
  private ScripTabsFragmentActivity activity;

  ContractResultHandler(ScripTabsFragmentActivity scripTabsActivity) {
    this.activity = scripTabsActivity;
  }

  @Override
  public final String onResult(String result) {
    // Matching ignores case. Any text not in this list, including an empty one, starts a contract
    // load.
    if (!(result.equalsIgnoreCase("NoInterNet")
        || result.equalsIgnoreCase("ClientProtocolException")
        || result.equalsIgnoreCase("IOException")
        || result.equalsIgnoreCase("Exception")
        || result.equalsIgnoreCase("ENDUP"))) {
      new ContractStoreTask(this.activity).execute(new String[]{result});
    } else {
      this.activity.progressDialog.dismiss();
    }
    // Always returns null, whatever the input.
    return null;
  }
}
