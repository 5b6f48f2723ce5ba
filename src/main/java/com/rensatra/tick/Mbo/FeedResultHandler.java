/*
 * Handles each feed poll reply. It closes the progress dialog, stores MBO-FEED and MBP-FEED
 * records in AppState, redraws the book and posts the next poll after requestTimeoutMs. Error
 * replies also post the next poll, so polling retries. A logout reply opens the login screen and
 * ends the cycle. Rescheduling only happens while the activity is active.
 */
package com.rensatra.tick.Mbo;

import com.rensatra.tick.Util.AppSettings;
import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class FeedResultHandler implements ResultCallback {
    private MboActivity activity;

    FeedResultHandler(MboActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String result) {
        try {
            activity.hideProgress();
            if (result.equalsIgnoreCase("NoInterNet")
                    || result.equalsIgnoreCase("ClientProtocolException")
                    || result.equalsIgnoreCase("IOException")
                    || result.equalsIgnoreCase("Exception")
                    || result.equalsIgnoreCase("ENDUP")) {
                Helpers.log("MboCallResultProcess in Mbo Activity Some Error");
                if (activity.active) {
                    // Removing first keeps at most one poll pending on the handler.
                    activity.handler.removeCallbacks(activity.pollRunnable);
                    activity.handler.postDelayed(activity.pollRunnable, AppSettings.requestTimeoutMs);
                }

            } else if (result.equalsIgnoreCase("logout")) {
                Helpers.log("MboCallResultProcess in Mbo Activity logout");
                activity.onLogout();
            } else {
                // A response holds several records separated by '%'. MBO-FEED records replace the
                // stored string and redraw the screen; MBP-FEED records go to mbpFeed.
                if (result.length() > 0 && result.contains("%")) {
                    String[] records = result.split("\\%");
                    for (String record : records) {
                        // Key of the current selection, built from the views for each record; for
                        // example, symbol ABC on market X gives "MBO-FEED*ABC;X".
                        String mboid = "MBO-FEED*" + activity.scripInput.getText().toString() + ";" + activity.marketView.getText().toString();
                        if (record.contains("MBO-FEED") || record.contains("MBP-FEED") || record.contains("MKT-FEED")) {
                            // A record holding both tags updates both stores, and any MBO-FEED
                            // record replaces the stored book whatever its symbol.
                            if (record.contains("MBO-FEED")) {
                                AppState.mboFeed = record;
                                activity.updateDisplay();
                            }
                            if (record.contains("MBP-FEED")) {
                                AppState.mbpFeed = record;
                            }
                        } else if (AppState.mboFeed.indexOf(mboid) == 0) {
                            activity.updateDisplay();
                        }
                    }
                }
                // An empty reply, or one without '%', skips parsing and only schedules the next
                // poll.
                if (activity.active) {
                    activity.handler.removeCallbacks(activity.pollRunnable);
                    activity.handler.postDelayed(activity.pollRunnable, AppSettings.requestTimeoutMs);
                }
            }
        } catch (Exception ex) {
            // An exception thrown before the rescheduling step, such as from a null reply or a
            // malformed book in updateDisplay, ends the polling cycle.
            ex.printStackTrace();
        }
        return null;
    }
}
