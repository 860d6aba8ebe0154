package com.mivilin.rescuesdk.internal;

@Property("MEMP")
public class MemoryRecord extends DeviceInfoBase {
   @Property("SIZE")
   long size;
   @Property("USED")
   long used;

   /**
    * Used memory is total minus available, so it is negative if available exceeds total.
    */
   public MemoryRecord update(MemoryInfo memoryInfo) {
      this.size = memoryInfo.total;
      this.used = memoryInfo.total - memoryInfo.available;
      return this;
   }
}
