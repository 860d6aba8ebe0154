/*
 * Defers reading the device ID from a TelephonyInfoImpl's telephony manager until call() runs. Any
 * failure is logged through that object's logger and then rethrown to whoever invoked call().
 */
package com.mivilin.rescuesdk.internal;

import java.util.concurrent.Callable;

final class DeviceIdCallable implements Callable {
   private final TelephonyInfoImpl telephonyInfo;

   private DeviceIdCallable(TelephonyInfoImpl telephonyInfo) {
      this.telephonyInfo = telephonyInfo;
   }

   public static Callable create(TelephonyInfoImpl telephonyInfo) {
      return new DeviceIdCallable(telephonyInfo);
   }

   public final Object call() throws Exception {
      try {
         return this.telephonyInfo.telephonyManager.getDeviceId();
      } catch (Exception e) {
         this.telephonyInfo.logger.info("Failed to get device ID.");
         throw e;
      }
   }
}
