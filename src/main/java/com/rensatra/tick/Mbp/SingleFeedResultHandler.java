/*
 * Handles the single-feed snapshot reply. Error strings are only logged, "logout" returns to
 * login, and anything else is parsed as JSON to fill the lower lock and upper cap fields.
 */
package com.rensatra.tick.Mbp;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

import org.json.JSONObject;

final class SingleFeedResultHandler implements ResultCallback {

    private MbpActivity activity;

    SingleFeedResultHandler(MbpActivity activity) {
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
            Helpers.log("SingleFeedResultProcess in Mbp Activity Some Exception");
        } else if (result.equalsIgnoreCase("logout")) {
            Helpers.log("SingleFeedResultProcess in Top Mover Watch Activity logout");
            activity.onLogout();
        }
        else {
            try{
                // Both "feedString" and "capObject" must be present; a missing key or bad JSON
                // throws, and the catch leaves the fields as they were.
                JSONObject feedJsonObject = new JSONObject(result);
                feedJsonObject.getString("feedString");
                String capString= feedJsonObject.getString("capObject");
                JSONObject capJsonObject = new JSONObject(capString);
                // An empty cap object shows "0" in both fields.
                if(capJsonObject.length()==0 || capJsonObject.toString().equalsIgnoreCase("{}")){
                    activity.lowerLockText.setText("0");
                    activity.upperCapText.setText("0");
                }
                else if(AppSettings.isAllowPMEX && AppState.contractNames.contains(activity.scripInput.getText().toString())){
                    activity.lowerLockText.setText("");
                    activity.upperCapText.setText("");
                }
                else {
                    // Example: a capObject of {lowerLocked: 9.5, upperCapped: 11.5} shows 9.5 and
                    // 11.5.
                    activity.lowerLockText.setText(capJsonObject.getString("lowerLocked"));
                    activity.upperCapText.setText(capJsonObject.getString("upperCapped"));
                }

            }catch(Exception e){
                e.printStackTrace();
            }

        }


        return null;
    }

}
