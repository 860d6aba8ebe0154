/*
 * Extends the memory entry with the free amount and a free percentage. For example, 1024 available
 * of 4096 total gives 25, and a zero total gives 0 instead of dividing.
 */
package com.mivilin.rescuesdk.internal;

public class MemoryFreeRecord extends MemoryRecord {
   @SerialKey("FREE")
   long free;
   @SerialKey("FREEP")
   int freePercent;

   public MemoryRecord update(MemoryInfo memoryInfo) {
      super.update(memoryInfo);
      this.free = memoryInfo.available;
      this.freePercent = (int)(memoryInfo.total != 0L ? (float)memoryInfo.available * 100.0F / (float)memoryInfo.total : 0.0F);
      return this;
   }
}
