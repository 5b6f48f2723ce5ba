/*
 * Holds mutable static settings read across the app: the parts of the server address, feature
 * switches, and timing values in milliseconds used for delays, refreshes and timeouts.
 */
package com.rensatra.tick.Util;

/**
 * Application-wide settings: server addresses, flags and delays
 */
public final class AppSettings {


    public static String serverHost = "";

    /**
     * Server base url
     */
    public static String serverBaseUrl = "";

    public static String serverPath = "";

    public static boolean isDebug;
    public static boolean isOffline;
    /**
     * This is the only flag that starts as true; every other boolean here is false until something
     * sets it.
     */
    public static boolean isEnabled = true;

    public static boolean isAllowShortSell;

    public static boolean isAllowLBBuy;

    public static boolean isAllowLBSell;

    public static boolean isAllowPMEX;

    public static boolean isAllowFOK;

    public static boolean isAllowMIT;

    public static boolean isAllowMBOMBP;

    public static boolean isAllowCapitalAnalytics;

    public static boolean isSecondaryPasswordOT;



    // Time intervals/timeouts
    public static long initialDelayMs = 1000; // 1 second
    /**
     * SessionManager waits this long after handling a ping response before it posts the next ping.
     */
    public static long postDelayMs = 3000; // 3 seconds
    public static long reloginTimeoutMs = 2000; // 2 seconds
    public static long retryIntervalMs = 1000; // 1 second
    public static long maxWaitMs = 15000; // 15 seconds
    public static long indicesRefreshMs = 15000;
    public static long rateRefreshMs = 2000;
    /**
     * The fields with no initializer, this one and lastRequestTime, start at 0.
     */
    public static long elapsedMs ;
    public static long requestTimeoutMs = 2000;
    public static long lastRequestTime;
    public static long pingTimeoutMs = 2_000;
    public static long tickIntervalMs = 500;

    public static long connectTimeoutMs = 2_000;
}
