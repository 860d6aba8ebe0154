/*
 * Defers reading the line-1 phone number from a TelephonyInfoImpl's telephony manager until call()
 * runs. Failures are logged through that object's logger and rethrown, and a null number is
 * returned unchanged.
 */
package com.mivilin.rescuesdk.internal;

import java.util.concurrent.Callable;

final class PhoneNumberCallable implements Callable {
   private final TelephonyInfoImpl telephonyInfo;

   private PhoneNumberCallable(TelephonyInfoImpl telephonyInfo) {
      this.telephonyInfo = telephonyInfo;
   }

   public static Callable create(TelephonyInfoImpl telephonyInfo) {
      return new PhoneNumberCallable(telephonyInfo);
   }

   public final Object call() throws Exception {
      try {
         return this.telephonyInfo.telephonyManager.getLine1Number();
      } catch (Exception e) {
         this.telephonyInfo.logger.info("Failed to get phone number.");
         throw e;
      }
   }
}
