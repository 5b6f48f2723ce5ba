/*
 * Reports whether the app has a visible activity or one in front by counting lifecycle callbacks
 * in shared static counters that only ever increase. The instance registered at app start feeds
 * these counters, and each query compares a matched pair of them.
 */
package com.rensatra.tick.Util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * This is the ActivityCounter object
 */
public final class ActivityCounter implements Application.ActivityLifecycleCallbacks {
    /**
     * The counters are static, so every instance adds to the same totals.
     */
    private static int resumedCount = 0, pausedCount = 0, startedCount = 0, stoppedCount = 0;

    /**
     * Starts minus stops gives the number of activities now started. For example, 3 starts and 2
     * stops leave one, so this returns true.
     */
    public static boolean isInForeground() {
        return startedCount > stoppedCount;
    }

    public static boolean hasResumedActivity() {
        return resumedCount > pausedCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        pausedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
    }

}
