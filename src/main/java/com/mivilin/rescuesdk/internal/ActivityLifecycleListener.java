/*
 * Extends the platform's activity lifecycle callbacks with listener registration and a way to push
 * the current foreground state to one callback.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.app.Application;
import android.os.Build;

@TargetApi(value=Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public interface ActivityLifecycleListener
extends Application.ActivityLifecycleCallbacks {
  public void onForeground(ConnectionCallback callback);

  public void addListener(ConnectionCallback callback);

  public void removeListener(ConnectionCallback callback);
}
