/*
 * Runnable that ScripDataTask posts to the UI thread to attach the fragment's adapter to its list
 * view.
 */
package com.rensatra.tick.Scrip;

final class ScripAdapterUpdater implements Runnable {
    private ScripDataTask task;

    ScripAdapterUpdater(ScripDataTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.fragment.listView.setAdapter(task.fragment.adapter);
    }
}
