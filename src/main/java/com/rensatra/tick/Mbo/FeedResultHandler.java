package com.rensatra.tick.Mbo;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

/**
 * Handles each poll response and posts the next poll, which keeps the loop going.
 */
final class FeedResultHandler implements ResultCallback {
    private MboActivity activity;

    FeedResultHandler(MboActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String result) {
        try {
            activity.hideProgress();
            // On transport errors the next poll is still posted, after requestTimeoutMs.
            if (result.equalsIgnoreCase("NoInterNet")
                    || result.equalsIgnoreCase("ClientProtocolException")
                    || result.equalsIgnoreCase("IOException")
                    || result.equalsIgnoreCase("Exception")
                    || result.equalsIgnoreCase("ENDUP")) {
                Helpers.log((Object) "MboCallResultProcess in Mbo Activity Some Error");
                if (activity.active) {
                    activity.handler.removeCallbacks(activity.pollRunnable);
                    activity.handler.postDelayed(activity.pollRunnable, AppSettings.requestTimeoutMs);
                }

            } else if (result.equalsIgnoreCase("logout")) {
                Helpers.log((Object) "MboCallResultProcess in Mbo Activity logout");
                activity.onLogout();
            } else {
                // A response holds several records separated by '%'. MBO-FEED records replace the
                // stored string and redraw the screen; MBP-FEED records go to mbpFeed.
                if (result.length() > 0 && result.contains("%")) {
                    String[] res = result.split("\\%");
                    for (String rs : res) {
                        String mboid = "MBO-FEED*" + activity.scripInput.getText().toString() + ";" + activity.marketView.getText().toString();
                        if (rs.contains("MBO-FEED") || rs.contains("MBP-FEED") || rs.contains("MKT-FEED")) {
                            if (rs.contains("MBO-FEED")) {
                                AppState.mboFeed = rs;
                                activity.updateDisplay();
                            }
                            if (rs.contains("MBP-FEED")) {
                                AppState.mbpFeed = rs;
                            }
                        } else if (AppState.mboFeed.indexOf(mboid) == 0) {
                            activity.updateDisplay();
                        }
                    }
                }
                // Removing callbacks first keeps a single pending poll.
                if (activity.active) {
                    activity.handler.removeCallbacks(activity.pollRunnable);
                    activity.handler.postDelayed(activity.pollRunnable, AppSettings.requestTimeoutMs);
                }
            }
        } catch (Exception ex) {
            // An exception here, including one from updateDisplay, skips the reschedule, so no
            // further poll comes from this response.
            ex.printStackTrace();
        }
        return null;
    }
}
