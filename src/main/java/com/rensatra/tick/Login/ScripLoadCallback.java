package com.rensatra.tick.Login;

import com.rensatra.tick.Util.ResultCallback;

/**
 * Routes the scrip list response. Network errors go to the activity, "IOException" and "ENDUP" are
 * dropped, and anything else starts a ScripLoadTask.
 */
final class ScripLoadCallback implements ResultCallback {
    private LoginActivity activity;

    private ScripLoadCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String response) {
        System.out.println(response + "+++++++++++++++++++++++");
        if (response.equalsIgnoreCase("NoInterNet") || response.equalsIgnoreCase("ClientProtocolException") || response.equalsIgnoreCase("Exception")) {
            LoginActivity.access$1200(this.activity);
        } else if (!response.equalsIgnoreCase("IOException") && !response.equalsIgnoreCase("ENDUP")) {
            (new ScripLoadTask(this.activity, (byte) 0)).execute(new String[]{response});
        }

        return null;
    }

    ScripLoadCallback(LoginActivity activity, byte marker) {
        this(activity);
    }
}
