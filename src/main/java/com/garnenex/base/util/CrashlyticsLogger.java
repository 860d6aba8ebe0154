/*
 * Sends log lines, user identifiers and exceptions to Crashlytics once init has started Fabric.
 * Every reporting method returns early until then.
 */
package com.garnenex.base.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.garnenex.base.data.model.DeviceMetadata;

import io.fabric.sdk.android.Fabric;

class CrashlyticsLogger extends CrashReporter {
  private static final com.garnenex.common.helper.LogHelper logger = new com.garnenex.common.helper.LogHelper(CrashlyticsLogger.class);
  /**
   * Static, so the enabled state is shared by all instances and init starts Fabric at most once
   * per process.
   */
  private static boolean enabled = false;

  @Override
  public void init(Context context) {
    if (!enabled) {
      Fabric.with(context, new Crashlytics());
      enabled = true;
    }
  }

  @Override
  public void setUser(DeviceMetadata deviceMetadata) {
    if (!enabled)
      return;

    // A null metadata leaves the user identifier unchanged.
    if (deviceMetadata != null)
      Crashlytics.setUserIdentifier(deviceMetadata.getDeviceId());
  }

  @Override
  public void log(String priority, String message) {
    if (!enabled) {
      return;
    }

    Crashlytics.log(priority + ": " + message);
  }

  @Override
  public void logException(Throwable t) {
    if (!enabled)
      return;

    Crashlytics.logException(t);
  }

  /**
   * Unlike the base method, this logs the message as a separate entry and then reports the
   * original throwable without wrapping it.
   */
  @Override
  public void logError(String message, Throwable t) {
    if (!enabled)
      return;

    Crashlytics.log(message);
    logException(t);
  }

  @Override
  public void disable(Context context) {
    if (!enabled)
      return;

    // Restarts Fabric with a Crashlytics core that is built as disabled.
    Fabric.with(context,
        new Crashlytics.Builder()
            .core(new CrashlyticsCore.Builder().disabled(true).build())
            .build());
  }

}
