/*
 * Ignores its result text and saves the current watch list for AppState.userId, as the list's
 * toString() text or as "" when the list is empty.
 */
package com.rensatra.tick.Profile;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.DatabaseHelper;
import com.rensatra.tick.Util.ResultCallback;

final class UserScripSaver implements ResultCallback {

    private HomeActivity activity;

    UserScripSaver(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * Callback that saves the user's scrip list in the database.
     */
    @Override
    public final String onResult(String result) {
        try {
            // SAVE USER SCRIPS IN DATABASE
            DatabaseHelper dbHelper = activity.databaseHelper;
            String userId = AppState.userId;

            // An empty list is saved as "", which contains no ";", so LoadUserScripTask later
            // takes its default-scrip branch.
            if (AppState.scripLabelList.size() > 0) {
                dbHelper.updateScrip(userId, AppState
                        .scripLabelList.toString());
            } else {
                dbHelper.updateScrip(userId, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
