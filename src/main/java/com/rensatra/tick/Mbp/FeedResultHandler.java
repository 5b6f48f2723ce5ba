/*
 * Handles each reply to the polling feed request made by FeedRunnable. It first closes any
 * spinner, then reschedules the next poll, logs out, or stores MBP and MBO feed pieces in AppState
 * and redraws the order book through activity.showFeed(). Polling continues only while
 * activity.active is true. Every reschedule first removes any pending feedRunnable, so at most one
 * poll is queued.
 */
package com.rensatra.tick.Mbp;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class FeedResultHandler implements ResultCallback {

    private MbpActivity activity;

    FeedResultHandler(MbpActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String result) {
        try{
            activity.dismissProgress();
            // These five transport or session error strings skip parsing, and the poll is retried
            // after AppSettings.pingTimeoutMs.
            if (result.equalsIgnoreCase("NoInterNet") ||
                    result.equalsIgnoreCase("ClientProtocolException") ||
                    result.equalsIgnoreCase("IOException") ||
                    result.equalsIgnoreCase("Exception") ||
                    result.equalsIgnoreCase("ENDUP")
                    )
            {

                //Next Feed Timer
                Helpers.log("MbpCallResultProcess in Mbp Activity Some Error");
                if (activity.active) {
                    activity.handler.removeCallbacks(activity.feedRunnable);
                    activity.handler.postDelayed(activity.feedRunnable, AppSettings.pingTimeoutMs);
                }
            } else if (result.equalsIgnoreCase("logout")) {
                Helpers.log("MbpCallResultProcess in Mbp Activity logout");
                // No reschedule happens here; onLogout finishes the activity.
                activity.onLogout();
            }
            else {
                // Only responses containing '%' are parsed. A piece with "MBP-FEED" replaces
                // mbpFeed and redraws, and a piece with "MBO-FEED" is stored in
                // mboFeed.
                if(result.length()>0){
                    if(result.contains("%")){
                        for (String feedInstrument: result.split("\\%"))
                        {
                            // A stored MBP message must start with this prefix to count as the
                            // selected symbol; e.g. scrip ABC and market XYZ give
                            // "MBP-FEED*ABC;XYZ".
                            String symbolExch="MBP-FEED*"+activity.scripInput.getText().toString()+";"+activity.marketText.getText().toString();
                            // A MKT-FEED piece passes this test but matches neither inner branch,
                            // so it is dropped; a piece with both MBP and MBO tags sets both
                            // fields.
                            if(feedInstrument.contains("MBP-FEED") || feedInstrument.contains("MBO-FEED") || feedInstrument.contains("MKT-FEED")) {
                                if ((feedInstrument.contains("MBP-FEED"))) {
                                    AppState.mbpFeed = feedInstrument;
                                    activity.showFeed();
                                }
                                if ((feedInstrument.contains("MBO-FEED"))) AppState.mboFeed = feedInstrument;
                            }
                            else if(AppState.mbpFeed.indexOf(symbolExch)==0)
                            {
                                activity.showFeed();
                            }
                        }
                    }
                }

                // This is reached only when parsing did not throw; the catch below logs the
                // exception and does not schedule another poll.
                if(activity.active){
                    activity.handler.removeCallbacks(activity.feedRunnable);
                    activity.handler.postDelayed(activity.feedRunnable, AppSettings.pingTimeoutMs);
                }
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

}
