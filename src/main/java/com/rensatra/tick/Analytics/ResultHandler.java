/*
 * Receives the HTTP reply for the button request and acts on it. Transport error tokens go to
 * showMessage, and a reply containing success| opens the text after the bar in a viewer. Replies
 * with error| or exception| show their text. Replies matching none of these only close the
 * spinner; the markers are found with contains and tested in that order.
 */
package com.rensatra.tick.Analytics;

import android.content.Intent;
import android.net.Uri;

import com.rensatra.tick.Util.ResultCallback;

final class ResultHandler implements ResultCallback
{
    private CapitalAnalytics analytics;

    ResultHandler(CapitalAnalytics analytics)
    {
        this.analytics = analytics;
    }

    @Override
    public final String onResult(String result)
    {
        if (result.equalsIgnoreCase("NoInterNet") || result.equalsIgnoreCase("ClientProtocolException") || result.equalsIgnoreCase("IOException") || result.equalsIgnoreCase("Exception") || result.equalsIgnoreCase("ENDUP"))
        {
            analytics.showMessage(result);
        }
        else
        {
            analytics.dismissProgress();

            if (result.contains("success|"))
            {
                // A limit of -1 keeps trailing empty parts: "success|" gives ["success", ""], so
                // params[1] exists and is empty.
                String[] params = result.split("\\|", -1);
                String url = params[1];
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                analytics.startActivity(intent);
            }
            else if (result.contains("error|"))
            {
                String[] params = result.split("\\|", -1);

                // "error|Bad id" splits into ["error", "Bad id"], so "Bad id" is the text that
                // showMessage displays.
                String message = params[1];

                analytics.showMessage(message);
            }
            else if (result.contains("exception|"))
            {
                String[] params = result.split("\\|", -1);

                String message = params[1];

                analytics.showMessage(message);
            }
        }

        // The return value is always null; nothing here produces a string for the caller.
        return null;
    }
}
