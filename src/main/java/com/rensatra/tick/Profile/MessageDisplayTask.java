/*
 * Drains AppState.messageQueue one message per timer run and moves the display work to the UI
 * thread through MessageDisplayRunnable.
 */
package com.rensatra.tick.Profile;

import java.util.TimerTask;

import com.rensatra.tick.Util.AppState;
import com.rensatra.tick.model.LogMessage;

/**
 * Each timer tick shows at most one queued LogMessage from AppState.messageQueue.
 */
final class MessageDisplayTask extends TimerTask {

    final HomeActivity activity;

    MessageDisplayTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            Thread.currentThread().setName(
                    "Message Display Timer Task");
            if (AppState.messageQueue.size() > 0) {
                // Takes and removes the last element of the queue list; an empty queue makes the
                // run do nothing, and the cast requires LogMessage elements.
                LogMessage logMessage = (LogMessage) AppState.messageQueue
                        .remove(AppState.messageQueue.size() - 1);
                // A TimerTask runs on the Timer's own thread, which must not touch views.
                activity.runOnUiThread(new MessageDisplayRunnable(this, logMessage));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
