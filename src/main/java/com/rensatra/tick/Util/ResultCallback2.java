package com.rensatra.tick.Util;

/**
 * Receives a final status string, such as "success", "IOException" or "ENDUP".
 */
public interface ResultCallback2 {
    void onResult(String result);
}
