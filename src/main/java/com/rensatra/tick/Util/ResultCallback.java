package com.rensatra.tick.Util;

/**
 * Receives the body of an HttpRequestTask reply, or one of its error words, on the UI thread.
 */
public interface ResultCallback {
    String onResult(String result);
}
