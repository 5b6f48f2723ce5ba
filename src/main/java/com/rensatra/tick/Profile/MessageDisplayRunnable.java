/*
 * Shows one LogMessage's text in the activity's message dialog; it touches views, so
 * MessageDisplayTask posts it to the UI thread.
 */
package com.rensatra.tick.Profile;

import com.rensatra.tick.model.LogMessage;

final class MessageDisplayRunnable implements Runnable {

    private MessageDisplayTask task;
    private LogMessage logMessage;

    MessageDisplayRunnable(MessageDisplayTask messageDisplayTask, LogMessage logMessage) {
        this.task = messageDisplayTask;
        this.logMessage = logMessage;
    }

    @Override
    public final void run() {
        task.activity.messageTextView.setText(logMessage.getMessage());
        task.activity.messageDialog.show();
    }
}
