/*
 * Keyword responses reach the StatusCallback at once, on the calling thread. Login JSON reaches it
 * later, from LoginTask.onPostExecute on the main thread.
 */
package com.rensatra.tick.Util;

import android.content.Context;

/**
 * Routes a raw server response. The error words, "ENDUP" and "logout" go straight to the
 * callback, which closes the relogin dialog. Any other text is parsed as login JSON by LoginTask.
 */
final class ResponseDispatcher implements ResultCallback {
    private Helpers dispatcher;
    private Context context;
    private LogoutListener callbackLoader;
    private StatusCallback callback;

    public ResponseDispatcher(Helpers dispatcher, Context context, LogoutListener callbackLoader, StatusCallback callback) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.callbackLoader = callbackLoader;
        this.callback = callback;
    }

    @Override
    public final String onResult(String response) {
        // Cleared for every response, before any branch runs, including the error ones.
        AppState.isSessionExpired = false;
        // Matching ignores case, so "endup" also counts; a null response throws here.
        if(response.equalsIgnoreCase("NoInterNet")) {
            this.callback.onResult(response);
        } else if(response.equalsIgnoreCase("ClientProtocolException")) {
            this.callback.onResult(response);
        } else if(response.equalsIgnoreCase("IOException")) {
            this.callback.onResult(response);
        } else if(response.equalsIgnoreCase("Exception")) {
            this.callback.onResult(response);
        } else if(response.equalsIgnoreCase("ENDUP")) {
            // Set before the callback runs, so the callback already sees scrips marked loaded.
            AppState.isScripLoaded = true;
            this.callback.onResult(response);
        } else if(response.equalsIgnoreCase("logout")) {
            this.callback.onResult(response);
        } else {
            LoginTask validationTask = new LoginTask(this.dispatcher, this.context, this.callbackLoader, this.callback);
            // execute() runs on the shared serial executor of AsyncTask, so this task waits behind
            // other tasks started the same way.
            validationTask.execute(new String[]{response});
        }

        // The response is returned unchanged, whichever branch ran.
        return response;
    }
}
