package com.rensatra.tick.Scrip;

import com.rensatra.tick.Util.ResultCallback;

/**
 * Treats the listed error markers as failure (closing the reload dialog) and any other text as contract data for
 * ContractLoadTask2.
 */
final class NetworkErrorHandler implements ResultCallback {
  private ScripTabsFragmentActivity activity;

  NetworkErrorHandler(ScripTabsFragmentActivity scripTabsActivity) {
    this.activity = scripTabsActivity;
  }

  @Override
  public final String onResult(String errorCode) {
    // Matching ignores case. Any text not in this list, including an empty one, starts a contract
    // load.
    if (!(errorCode.equalsIgnoreCase("NoInterNet")
        || errorCode.equalsIgnoreCase("ClientProtocolException")
        || errorCode.equalsIgnoreCase("IOException")
        || errorCode.equalsIgnoreCase("Exception")
        || errorCode.equalsIgnoreCase("ENDUP"))) {
      ContractLoadTask2 contractLoadTask2 = new ContractLoadTask2(this.activity);

      contractLoadTask2.execute(new String[]{errorCode});
    } else {
      this.activity.progressDialog.dismiss();
    }
    // Always returns null, whatever the input.
    return null;
  }
}
