/*
 * Registers an ActivityCounter when the app starts, so that its static foreground queries count
 * every activity.
 */
package com.rensatra.tick.Util;

import android.app.Application;

public class MyApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(new ActivityCounter());
  }

}
