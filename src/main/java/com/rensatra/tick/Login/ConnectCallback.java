/*
 * Routes the server's connect response: the error words and "ENDUP", matched ignoring case, go to
 * the activity's showServerMessage, and any other text starts a new ConnectTask with it.
 */
package com.rensatra.tick.Login;

import com.rensatra.tick.Util.ResultCallback;

final class ConnectCallback implements ResultCallback {
    private LoginActivity activity;

    ConnectCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String response) {
        // response must not be null, since every test calls a method on it.
        if (response.equalsIgnoreCase("NoInterNet") || response.equalsIgnoreCase("ClientProtocolException") || response.equalsIgnoreCase("IOException") || response.equalsIgnoreCase("Exception") || response.equalsIgnoreCase("ENDUP")) {
            this.activity.showServerMessage(response);
        } else {
            (new ConnectTask(this.activity)).execute(new String[]{response});
        }

        return null;
    }
}
