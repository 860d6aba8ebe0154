/*
 * Records total memory, free memory and the low-memory threshold from an ActivityManager-backed
 * MemoryInfoSource. It extends SnapshotTask directly rather than BaseSnapshot, so its values skip
 * the SettingDao save that BaseSnapshot adds.
 */
package com.garvimex.diagnostic.data.snapshot;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.common.util.Maybe;
import com.garvimex.diagnostic.data.model.TimeWindow;
import com.garvimex.diagnostic.data.procstats.MemInfoReader;
import com.garvimex.diagnostic.data.usage.memory.ActivityMemoryInfoSource;
import com.garvimex.diagnostic.data.usage.memory.MemoryInfoSource;

import java.util.Date;

public final class MemorySnapshot extends SnapshotTask {

  @NonNull
  private Maybe<MemoryInfoSource> memoryInfo;

  public MemorySnapshot(Context parameterContext, Date parameterDate) {
    super(parameterContext, parameterDate);
    ActivityManager activityManager = (ActivityManager) parameterContext.getSystemService(Context.ACTIVITY_SERVICE);
    MemInfoReader memoryReader = new MemInfoReader();

    memoryInfo = Maybe.just(new ActivityMemoryInfoSource(activityManager));
  }

  @Override
  protected final void collect() {
    if (memoryInfo.hasValue()) {
      // The result reuses TimeWindow's three long fields: start carries total memory, end carries
      // free memory and interval carries the low-memory threshold, each recorded as a decimal
      // string.
      TimeWindow timeWindow = memoryInfo.getValue().getMemoryInfo();

      record("total_memory", Long.toString(timeWindow.start));
      record("free_memory", Long.toString(timeWindow.end));
      record("low_memory_threshold", Long.toString(timeWindow.interval));
    }
  }
}
