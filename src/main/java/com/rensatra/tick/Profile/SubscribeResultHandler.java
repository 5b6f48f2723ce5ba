/*
 * Routes the string result of a subscribe call to the home screen; every comparison ignores case,
 * so "LOGOUT" and "logout" both reach onLogout, and onResult returns null on every path.
 */
package com.rensatra.tick.Profile;

import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class SubscribeResultHandler
  implements ResultCallback
{
  private HomeActivity activity;

  SubscribeResultHandler(HomeActivity activity)
  {
    this.activity = activity;
  }


  @Override
  public final String onResult(String result)
  {
    // The result must not be null, because each equalsIgnoreCase check below is called on it.
    Helpers.log("SubscribeCallResultProcess:: " + result);
    String message;
    // Error and end markers are only logged; any other result is handed to the activity.
    if (result.equalsIgnoreCase("NoInterNet"))
    {
      message = "SubscribeCallResultProcess NoInterNet";
    }
    else if (result.equalsIgnoreCase("ClientProtocolException"))
    {
      message = "SubscribeCallResultProcess ClientProtocolException";
    }
    else if (result.equalsIgnoreCase("IOException"))
    {
      message = "SubscribeCallResultProcess IOException";
    }
    else if (result.equalsIgnoreCase("Exception"))
    {
      message = "SubscribeCallResultProcess Exception";
    }
    else
    {
      // ENDUP falls through to the shared log call at the end, while logout and data results
      // return before reaching it.
      if (!result.equalsIgnoreCase("ENDUP"))
      {
        if (result.equalsIgnoreCase("logout"))
        {
          this.activity.onLogout();
          return null;
        }
        HomeActivity.processSubscribeResponse(this.activity, result);
        return null;
      }
      message = "SubscribeCallResultProcess ENDUP";
    }
    Helpers.log(message);
    return null;
  }
}
