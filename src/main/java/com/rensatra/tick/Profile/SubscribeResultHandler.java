package com.rensatra.tick.Profile;

import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

/**
 * Routes the subscribe call's result string; every path returns null. The string must not be null,
 * because equalsIgnoreCase is called on it.
 */
final class SubscribeResultHandler
  implements ResultCallback
{
  private HomeActivity activity;

  SubscribeResultHandler(HomeActivity activity)
  {
    this.activity = activity;
  }


  @Override
  public final String onResult(String paramString)
  {
    Helpers.log("SubscribeCallResultProcess:: " + paramString);
    String str;
    // Error and end markers are only logged; any other result is handed to the activity.
    if (paramString.equalsIgnoreCase("NoInterNet"))
    {
      str = "SubscribeCallResultProcess NoInterNet";
    }
    else if (paramString.equalsIgnoreCase("ClientProtocolException"))
    {
      str = "SubscribeCallResultProcess ClientProtocolException";
    }
    else if (paramString.equalsIgnoreCase("IOException"))
    {
      str = "SubscribeCallResultProcess IOException";
    }
    else if (paramString.equalsIgnoreCase("Exception"))
    {
      str = "SubscribeCallResultProcess Exception";
    }
    else
    {
      // "logout" is tested only after the four error markers and ENDUP, all case-insensitively.
      if (!paramString.equalsIgnoreCase("ENDUP"))
      {
        if (paramString.equalsIgnoreCase("logout"))
        {
          this.activity.onLogout();
          return null;
        }
        HomeActivity.processSubscribeResponse(this.activity, paramString);
        return null;
      }
      str = "SubscribeCallResultProcess ENDUP";
    }
    Helpers.log(str);
    return null;
  }
}
