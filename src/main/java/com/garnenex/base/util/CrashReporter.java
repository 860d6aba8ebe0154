/*
 * Lazily creates one process-wide reporter, either DebugLogger or CrashlyticsLogger, and declares
 * the logging operations that both implement.
 */
package com.garnenex.base.util;

import android.content.Context;

import com.garnenex.base.data.model.DeviceMetadata;

import java.util.Locale;

public abstract class CrashReporter {
  private static CrashReporter instance;

  public static CrashReporter getInstance() {
    if (instance == null) {
      // DebugLogger is chosen only when the lowercased literal contains "dev"; otherwise the
      // Crashlytics-backed reporter is used.
      if ("pts".toLowerCase(Locale.getDefault()).contains("dev")) {
        instance = new DebugLogger();
      } else {
        instance = new CrashlyticsLogger();
      }
    }

    return instance;
  }

  protected CrashReporter() {}

  public abstract void init(Context context);
  public abstract void setUser(DeviceMetadata deviceMetadata);
  public abstract void log(String priority, String message);
  public abstract void logException(Throwable t);
  public abstract void disable(Context context);

  /**
   * Wraps the message and the cause into one exception, so a single report carries both;
   * subclasses may override this.
   */
  public void logError(String message, Throwable t) {
    logException(new Exception(message, t));
  }

}
