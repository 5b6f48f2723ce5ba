/*
 * Posted to the UI thread by LoginValidationTask once the login data is stored; it calls the
 * activity's handleAuthResult.
 */
package com.rensatra.tick.Login;

final class LoginValidationRunnable implements Runnable {
    private LoginValidationTask loginTask;

    LoginValidationRunnable(LoginValidationTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override
    public final void run() {
        this.loginTask.activity.handleAuthResult();
    }
}
