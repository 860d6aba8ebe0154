/*
 * Implements the reporter operations without sending anything anywhere. The init, setUser,
 * logException and disable methods are empty.
 */
package com.garnenex.base.util;

import android.content.Context;

import com.garnenex.base.data.model.DeviceMetadata;

final class DebugLogger extends CrashReporter {
  private static final com.garnenex.common.helper.LogHelper logger = new com.garnenex.common.helper.LogHelper("BugTracker");

  @Override
  public void init(Context context) {
    // no-op
  }

  @Override
  public void setUser(DeviceMetadata deviceMetadata) {
    // no-op
  }

  @Override
  public void log(String priority, String message) {
    new StringBuilder().append(priority).append(": ").append(message);
  }

  @Override
  public void logException(Throwable t) {
    // no-op
  }

  @Override
  public void disable(Context context) {
    // no-op
  }

}
