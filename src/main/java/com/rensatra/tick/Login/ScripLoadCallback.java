package com.rensatra.tick.Login;

import com.rensatra.tick.Util.ResultCallback;

/**
 * Routes the scrip list response. The error words and "ENDUP" close the activity's dialogs, and
 * anything else starts a ScripLoadTask.
 */
final class ScripLoadCallback implements ResultCallback {
    private LoginActivity activity;

    ScripLoadCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String response) {
        System.out.println(response + "+++++++++++++++++++++++");
        if (response.equalsIgnoreCase("NoInterNet") || response.equalsIgnoreCase("ClientProtocolException") || response.equalsIgnoreCase("Exception") || response.equalsIgnoreCase("IOException") || response.equalsIgnoreCase("ENDUP")) {
            this.activity.dismissDialogs();
        } else {
            (new ScripLoadTask(this.activity)).execute(new String[]{response});
        }

        return null;
    }
}
