package com.rensatra.tick.Login;

/**
 * Shows a message of LoginValidationTask in the server dialog on the UI thread, after the wait
 * dialog is closed.
 */
final class ServerMessageRunnable implements Runnable {
    private LoginValidationTask loginTask;
    private String message;

    ServerMessageRunnable(LoginValidationTask loginTask, String message) {
        this.loginTask = loginTask;
        this.message = message;
    }

    @Override
    public final void run() {
        this.loginTask.activity.dismissProgress();
        this.loginTask.activity.serverDialog.setMessage(this.message);
        this.loginTask.activity.serverDialog.show();
    }
}
