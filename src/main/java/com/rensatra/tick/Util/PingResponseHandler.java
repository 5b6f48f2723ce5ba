package com.rensatra.tick.Util;

/**
 * Hands a pingPong reply to the SessionManager that PingRunnable built for it.
 */
final class PingResponseHandler implements ResultCallback {
    private SessionManager sessionManager;

    PingResponseHandler(SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @Override
    public final String onResult(String result) {
        return this.sessionManager.processPingResponse(result);
    }
}
