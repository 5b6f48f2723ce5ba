/*
 * Routes the login response: the error words and "ENDUP", matched ignoring case, go to the
 * activity's showServerMessage, and any other text starts a LoginValidationTask, so that task
 * never receives "ENDUP" from here.
 */
package com.rensatra.tick.Login;

import com.rensatra.tick.Util.ResultCallback;

final class ValidateCallback implements ResultCallback {
    private LoginActivity activity;

    ValidateCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String response) {
        if (response.equalsIgnoreCase("NoInterNet") || response.equalsIgnoreCase("ClientProtocolException") || response.equalsIgnoreCase("IOException") || response.equalsIgnoreCase("Exception") || response.equalsIgnoreCase("ENDUP")) {
            this.activity.showServerMessage(response);
        } else {
            (new LoginValidationTask(this.activity)).execute(new String[]{response});
        }

        return null;
    }
}
