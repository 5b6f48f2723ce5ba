/*
 * Receives the reply to the subscribe request started by MoversSymbolResultHandler and acts only
 * on a "logout" reply.
 */
package com.rensatra.tick.Watches;

import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

/**
 * Handles the subscribe reply. Status words are only logged, and "logout" also calls redirectToLogin.
 * Any other reply, including data, is ignored.
 */
final class SubscribeResultHandler
  implements ResultCallback
{
  private Top_Mover_Watch_Activity activity;

  SubscribeResultHandler(Top_Mover_Watch_Activity activity)
  {
    this.activity = activity;
  }


  /**
   * Always returns null. There is no catch here, so a null reply throws from the first comparison.
   */
  @Override
  public final String onResult(String result)
  {
    if (result.equalsIgnoreCase("NoInterNet"))
    {
      Helpers.log("SubscribeResultProcess in Top Mover Watch Activity NoInterNet");
      return null;
    }
    if (result.equalsIgnoreCase("ClientProtocolException"))
    {
      Helpers.log("SubscribeResultProcess in Top Mover Watch Activity ClientProtocolException");
      return null;
    }
    if (result.equalsIgnoreCase("IOException"))
    {
      Helpers.log("SubscribeResultProcess in Top Mover Watch Activity IOException");
      return null;
    }
    if (result.equalsIgnoreCase("Exception"))
    {
      Helpers.log("SubscribeResultProcess in Top Mover Watch Activity Exception");
      return null;
    }
    if (result.equalsIgnoreCase("ENDUP"))
    {
      Helpers.log("SubscribeResultProcess in Top Mover Watch Activity ENDUP");
      return null;
    }
    if (result.equalsIgnoreCase("logout"))
    {
      Helpers.log("SubscribeResultProcess in Top Mover Watch Activity logout");
      this.activity.redirectToLogin();
    }
    return null;
  }
}
