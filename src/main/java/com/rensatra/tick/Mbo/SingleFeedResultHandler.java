/*
 * Fills the lower-lock and upper-cap views from a singlefeed reply. The reply is JSON whose
 * capObject value is itself a JSON string, parsed a second time. Error strings are only logged and
 * leave the views unchanged, and a logout reply opens the login screen.
 */
package com.rensatra.tick.Mbo;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

import org.json.JSONObject;

final class SingleFeedResultHandler implements ResultCallback {
    private MboActivity activity;

    SingleFeedResultHandler(MboActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String result) {
        if (result.equalsIgnoreCase("NoInterNet")
                || result.equalsIgnoreCase("ClientProtocolException")
                || result.equalsIgnoreCase("IOException")
                || result.equalsIgnoreCase("Exception")
                || result.equalsIgnoreCase("ENDUP")) {
            Helpers.log("SingleFeedResultProcess in Mbo Activity Some Exception");
        } else if (result.equalsIgnoreCase("logout")) {
            Helpers.log("SingleFeedResultProcess in Top Mover Watch Activity logout");
            activity.onLogout();
        } else {
            try {
                JSONObject feedJsonObject = new JSONObject(result);
                // The value is not used, but a missing feedString key throws JSONException, which
                // is caught below, so the views are not updated.
                feedJsonObject.getString("feedString");
                String capJsonStr = feedJsonObject.getString("capObject");
                JSONObject capJsonObj = new JSONObject(capJsonStr);
                // An empty cap object shows "0" in both views.
                if (capJsonObj.length() == 0 || capJsonObj.toString().equalsIgnoreCase("{}")) {
                    activity.lowerLockView.setText("0");
                    activity.upperCapView.setText("0");
                } else {
                    // When AppSettings.isAllowPMEX is set and the entered text is in
                    // contractNames, both views are blanked instead.
                    if (AppSettings.isAllowPMEX && AppState.contractNames.contains(activity.scripInput.getText().toString())) {
                        activity.lowerLockView.setText("");
                        activity.upperCapView.setText("");
                    } else {
                        // If upperCapped is absent, the lower view already shows its new value
                        // when the exception is thrown, and the upper view keeps its old one.
                        activity.lowerLockView.setText(capJsonObj.getString("lowerLocked"));
                        activity.upperCapView.setText(capJsonObj.getString("upperCapped"));
                    }
                }

            } catch (Exception ex) {
                // Parse failures are only printed; no alert is shown and no retry is made.
                ex.printStackTrace();
            }
        }
        return null;
    }
}
