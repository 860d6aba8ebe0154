package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.app.Application;

/**
 * Activity lifecycle callbacks extended with listener registration and a push of the current
 * foreground state.
 */
@TargetApi(value=14)
public interface ActivityLifecycleListener
extends Application.ActivityLifecycleCallbacks {
  public void onForeground(ConnectionCallback callback);

  public void addListener(ConnectionCallback callback);

  public void removeListener(ConnectionCallback callback);
}
