/*
 * Pushes the shared scrip list into the adapter and signals a data change. It then puts the list
 * back at the row and pixel offset it showed before.
 */
package com.rensatra.tick.Profile;

import android.view.View;

import com.rensatra.tick.Util.AppState;

final class AdapterRefreshRunnable implements Runnable {

    private AddUserScripTask task;

    AdapterRefreshRunnable(AddUserScripTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.activity.scripAdapter.setScrips(AppState.scripLabelList);
        task.activity.scripAdapter.notifyDataSetChanged();

        int index = task.activity.scripListView.getFirstVisiblePosition();
        View v = task.activity.scripListView.getChildAt(0);
        // An empty list has no child 0, so the offset falls back to 0.
        int top = (v == null) ? 0 : v.getTop();

        task.activity.scripListView.setSelectionFromTop(index, top);
    }
}
