/*
 * Posted through runOnUiThread so that the adapter built by IndicesCallback is set on the list
 * from the UI thread.
 */
package com.rensatra.tick.Indices;

final class AdapterUpdater implements Runnable {

    private IndicesActivity activity;

    AdapterUpdater(IndicesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            // Uses whatever activity.adapter holds when this runs, which may be the adapter from
            // an earlier reply.
            activity.setListAdapter(activity.adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
