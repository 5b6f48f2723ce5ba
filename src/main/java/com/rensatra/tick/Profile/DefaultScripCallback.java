/*
 * Adds default scrips to the watch list from a TopMoversServlet reply, taking the first field of
 * each of the first three "|"-separated records. For example "ABC;1|DEF;2|X" yields ABC and DEF,
 * while X has no ";" and is skipped. Each scrip taken is filed under the market
 * Helpers.classifyScrip returns and added once. It is then pushed to the adapter and followed by a
 * subscribeCall, so one reply can trigger up to three subscriptions.
 */
package com.rensatra.tick.Profile;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.Util.Helpers;
import com.rensatra.tick.Util.ResultCallback;

final class DefaultScripCallback implements ResultCallback {

    private HomeActivity activity;

    DefaultScripCallback(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final String onResult(String result) {
        // A reply with no "|", or whose only "|" is at position 0, adds nothing.
        if (result.indexOf("|") > 0) {
            String[] arr = result.split("\\|", -1);

            for (int i = 0; i < arr.length; i++) {
                if (i <= 2) {
                    if (arr[i].indexOf(";") > 0) {
                        String[] row = arr[i].split("\\;", -1);
                        String scrip = row[0];

                        String market = Helpers
                                .classifyScrip(scrip);

                        String scripMarket = scrip + ":" + market;

                        if (!AppState.scripLabelList
                                .contains(scripMarket)) {
                            AppState.scripLabelList.add(scripMarket);
                        }

                        activity.scripAdapter.setScrips(AppState.scripLabelList);

                        if (AppState.scripLabelList.size() > 0) {

                            Helpers.log("subscribeCall -> DefaultScripCallResultProcess");
                            activity.subscribeCall();
                        }
                    }
                }
            }
        }
        return null;
    }
}
