/*
 * Receives a status string: an error or control keyword, or a LoginTask result.
 */
package com.rensatra.tick.Util;

public interface StatusCallback {
    void onResult(String result);
}
