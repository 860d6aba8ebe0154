/*
 * Serializable memory entry. update stores the total as size and total minus available as used,
 * then returns this.
 */
package com.mivilin.rescuesdk.internal;

@SerialKey("MEMP")
public class MemoryRecord extends DeviceInfoBase {
   @SerialKey("SIZE")
   long size;
   @SerialKey("USED")
   long used;

   public MemoryRecord update(MemoryInfo memoryInfo) {
      this.size = memoryInfo.total;
      this.used = memoryInfo.total - memoryInfo.available;
      return this;
   }
}
