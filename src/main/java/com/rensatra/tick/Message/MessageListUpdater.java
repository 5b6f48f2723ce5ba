/*
 * Runnable that hands a prepared message list to the activity's adapter. It belongs on the UI
 * thread, and reloadMessages posts it through runOnUiThread.
 */
package com.rensatra.tick.Message;

import java.util.ArrayList;

final class MessageListUpdater implements Runnable {
    private MessageWindowActivity activity;
    private ArrayList messages;

    MessageListUpdater(MessageWindowActivity activity, ArrayList messages) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public final void run() {
        activity.messageAdapter.setMessages(messages);
    }
}
