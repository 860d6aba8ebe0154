/*
 * Defers reading the subscriber ID from a TelephonyInfoImpl's telephony manager until call() runs.
 * Any failure is logged through that object's logger and rethrown to whoever invoked call().
 */
package com.mivilin.rescuesdk.internal;

import java.util.concurrent.Callable;

final class SubscriberIdCallable implements Callable {
   private final TelephonyInfoImpl telephonyInfo;

   private SubscriberIdCallable(TelephonyInfoImpl telephonyInfo) {
      this.telephonyInfo = telephonyInfo;
   }

   public static Callable create(TelephonyInfoImpl telephonyInfo) {
      return new SubscriberIdCallable(telephonyInfo);
   }

   public final Object call() throws Exception {
      try {
         return this.telephonyInfo.telephonyManager.getSubscriberId();
      } catch (Exception e) {
         this.telephonyInfo.logger.info("Failed to get subscriber ID.");
         throw e;
      }
   }
}
