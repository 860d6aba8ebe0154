/*
 * Returns the telephony device ID, or "0" when reading it throws or yields null, so callers always
 * get a non-null string.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.SuppressLint;
import android.telephony.TelephonyManager;

import javax.inject.Inject;

import org.slf4j.Logger;

public class TelephonyDeviceIdSource implements DeviceIdSource {
   private TelephonyManager telephonyManager;
   private final Logger logger = InternalLoggerFactory.getLogger((Class)this.getClass());

   @Inject
   public TelephonyDeviceIdSource(TelephonyManager telephonyManager) {
      this.telephonyManager = telephonyManager;
   }

   @SuppressLint({"HardwareIds", "MissingPermission"})
   public String getDeviceId() {
      String androidId;
      try {
         // Any exception, including a permission failure, is logged and then handled the same way
         // as a null result.
         androidId = this.telephonyManager.getDeviceId();
      } catch (Exception e) {
         this.logger.info("Failed to get device ID.");
         androidId = null;
      }

      if (androidId == null) {
         androidId = "0";
      }

      return androidId;
   }
}
