/*
 * Static entry point that forwards lifecycle registration and the notification customizer to one
 * shared NotificationHolder. It also returns a fixed minimum API level and a fixed version string.
 */
package com.mivilin.rescuesdk.api;

import android.app.Application;

import com.mivilin.rescuesdk.internal.NotificationHolder;

public final class RescueSDK {
  private static final int MIN_SUPPORTED_API_LEVEL = 16;
  /**
   * Created once when the class loads and shared by all callers.
   */
  private static NotificationHolder impl = new NotificationHolder();

  public static void initializeLifecycleReporter(Application application)
  {
    impl.register(application);
  }

  public static void customizePermissionNotification(NotificationCustomizer customizer)
  {
    impl.setNotificationCustomizer(customizer);
  }

  public static int getMinSupportedAndroidApiLevel()
  {
    return MIN_SUPPORTED_API_LEVEL;
  }

  public static String getSDKVersion()
  {
    return "3.2.6";
  }

  /**
   * A private constructor prevents instances.
   */
  private RescueSDK() {
}
}
