/*
 * Creates a new free-memory record on each call. It fills size, used, free and the free percentage
 * from the injected source's memory info.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class MemoryRecordProvider implements InfoProvider {
   private DeviceInfoSource memoryInfoSource;

   @Inject
   public MemoryRecordProvider(DeviceInfoSource memoryInfoSource) {
      this.memoryInfoSource = memoryInfoSource;
   }

   public DeviceInfoBase getInfo() {
      MemoryFreeRecord record = new MemoryFreeRecord();
      record.update(this.memoryInfoSource.getMemoryInfo());
      return record;
   }
}
