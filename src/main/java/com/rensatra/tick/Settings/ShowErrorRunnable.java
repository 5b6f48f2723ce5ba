package com.rensatra.tick.Settings;

final class ShowErrorRunnable implements Runnable {
    private ChangeSecondaryPasswordTask task;
    private Exception exception;

    ShowErrorRunnable(final ChangeSecondaryPasswordTask ct, final Exception ex) {
        task = ct;
        exception = ex;
    }

    @Override
    public final void run() {
        task.secondaryPasswordActivity.statusText.setText(exception.getMessage());
    }
}
