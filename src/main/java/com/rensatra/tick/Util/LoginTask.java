/*
 * Background task that parses a login JSON response into AppState and hands a status string to the
 * StatusCallback on the main thread. doInBackground runs parseLoginResponse, and onPostExecute
 * passes its result on. The result is "" when the JSON, userID, userCode or identifier fails,
 * "result is empty" for {}, "success" when FeedSessionID is non-empty, and "already logged in"
 * when it is empty or missing.
 */
package com.rensatra.tick.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.rensatra.tick.Login.LoginActivity;

import org.json.JSONObject;

final class LoginTask extends AsyncTask {
    private Context context;
    private StatusCallback callback;

    public LoginTask(Helpers dispatcher, Context context, LogoutListener callbackLoader, StatusCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    private String parseLoginResponse(String... args) {
        // This runs on the AsyncTask worker, so the worker thread takes this name.
        Thread.currentThread().setName("Login Validation");

        Helpers.log("Login Validation = " + args[0]);

        String result = "";
        JSONObject loginData;

        try {
            String json = args[0];
            loginData = new JSONObject(json);
            Helpers.log(loginData);
            if(loginData.length() == 0) {
                return "result is empty";
            }

            AppState.userId = loginData.getString("userID");
            AppState.userCode = loginData.getString("userCode");
            // identifier must be an integer string. Otherwise the outer catch returns "", and
            // userId and userCode keep the values already set.
            AppState.lastReturnCode = Integer.parseInt(loginData.getString("identifier"));

            try {
                // Only checks that maxOrder is numeric
                Long.parseLong(loginData.getString("maxOrder"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch(Exception e) {
            e.printStackTrace();
            return result;
        }

        try {
            String feedSession = loginData.getString("FeedSessionID");

            if(!feedSession.equals("")) {
                AppState.feedSessionId = feedSession;
                AppState.isScripLoaded = false;
                result = "success";
            } else {
                result =  "already logged in";
            }
        } catch(Exception e) {
            result = "already logged in";
            e.printStackTrace();
            return result;
        }

        // These reads double as presence checks: if any key is missing, the exception skips the
        // return-code check below and the result from above is kept.
        try {
            AppState.checkPriceLimit = loginData.getString("checkPriceLimit");
            String accountDetails = loginData.getString("account");
            String versionDetails = loginData.getString("versionDetails");
            String positionTitles = loginData.getString("positionTitles");
            AppState.customErrorMessage = loginData.getString("customErrorMessage");
            String serverVersion = loginData.getString("serverVersion");

            // A non-zero identifier while logged out opens LoginActivity and finishes the context;
            // this still runs inside doInBackground, off the main thread.
            if(AppState.lastReturnCode != 0 && !AppState.isLoggedIn) {
                Intent intent = new Intent(this.context, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.context.startActivity(intent);
                ((Activity)this.context).finish();
                return result;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    protected final Object doInBackground(Object[] values) {
        // The cast needs a String[]; ResponseDispatcher passes one that holds the raw response as
        // element 0.
        return this.parseLoginResponse((String[])values);
    }

    @Override
    protected final void onPostExecute(Object result) {
        // This runs on the main thread, so the callback can touch the UI.
        String r = (String)result;
        super.onPostExecute(r);
        this.callback.onResult(r);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }
}
