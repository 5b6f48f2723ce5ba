/*
 * Scrolls the list to the row of the task's scrip:market entry; AddUserScripTask uses it when that
 * entry already exists.
 */
package com.rensatra.tick.Profile;

import com.rensatra.tick.Util.AppState;

final class ScripSelector implements Runnable {

    private AddUserScripTask task;

    ScripSelector(AddUserScripTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.scripListView
                .setSelection(AppState.scripLabelList
                        .indexOf(task.scrip + ":" + task.market));
    }
}
