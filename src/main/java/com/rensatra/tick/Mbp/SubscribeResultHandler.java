package com.rensatra.tick.Mbp;

import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

/**
 * Any reply other than an error or "logout" counts as success and starts polling at once, but only
 * while active. Errors close the spinner, and polling never begins.
 */
final class SubscribeResultHandler implements ResultCallback {

    private MbpActivity activity;

    SubscribeResultHandler(MbpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String result) {

        if (result.equalsIgnoreCase("NoInterNet") ||
                result.equalsIgnoreCase("ClientProtocolException") ||
                result.equalsIgnoreCase("IOException") ||
                result.equalsIgnoreCase("Exception") ||
                result.equalsIgnoreCase("ENDUP")
                ) {
            Helpers.log("SubscribeResultProcess in Mbp Activity Some Exception");
            activity.dismissProgress();
        } else if (result.equalsIgnoreCase("logout")) {
            Helpers.log("SubscribeResultProcess in Top Mover Watch Activity logout");
            activity.onLogout();
        } else {
            if (activity.active) {
                activity.handler.removeCallbacks(activity.feedRunnable);
                activity.handler.postDelayed(activity.feedRunnable, 0);
            }
        }


        return null;
    }

}
