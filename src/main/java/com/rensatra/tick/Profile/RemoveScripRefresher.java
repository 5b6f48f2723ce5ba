/*
 * Pushes the shared scrip list, already shortened by RemoveScripTask, into the adapter. It keeps
 * the list at the row and pixel offset it showed before.
 */
package com.rensatra.tick.Profile;

import android.view.View;

import com.rensatra.tick.Util.AppState;

final class RemoveScripRefresher implements Runnable {

    private RemoveScripTask task;

    RemoveScripRefresher(RemoveScripTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.scripAdapter.setScrips(AppState.scripLabelList);

        int index = task.activity.scripListView.getFirstVisiblePosition();
        View v = task.activity.scripListView.getChildAt(0);
        // With no rows on screen the offset falls back to 0.
        int top = (v == null) ? 0 : v.getTop();

        task.activity.scripListView.setSelectionFromTop(index, top);
    }
}
