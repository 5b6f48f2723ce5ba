/*
 * Click handler for the refresh button that logs the press and rebuilds the message list through
 * reloadMessages, which posts the adapter update itself.
 */
package com.rensatra.tick.Message;

import android.view.View;

import com.rensatra.tick.Util.Helpers;

final class RefreshClickListener implements View.OnClickListener {
    private MessageWindowActivity activity;

    RefreshClickListener(MessageWindowActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Helpers.log("Refresh Button of Messages is Pressed!");
        activity.reloadMessages();

    }
}
