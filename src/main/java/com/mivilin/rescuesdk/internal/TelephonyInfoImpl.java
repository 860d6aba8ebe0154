/*
 * Answers telephony queries from the injected TelephonyManager and PackageManager. The phone
 * number, device ID and subscriber ID are returned as deferred Callables tagged with the
 * READ_PHONE_STATE permission, or as "N/A" placeholders when the hardware or SIM checks fail.
 * Network type and operator names are read at once, with exceptions and nulls mapped to fixed
 * strings. The telephony manager and logger are package-visible because the callable classes read
 * them when they run.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.slf4j.Logger;

public class TelephonyInfoImpl implements TelephonyInfo {
   TelephonyManager telephonyManager;
   private PackageManager packageManager;
   Logger logger = InternalLoggerFactory.getLogger((Class)this.getClass());

   @Inject
   public TelephonyInfoImpl(TelephonyManager telephonyManager, PackageManager packageManager) {
      this.telephonyManager = telephonyManager;
      this.packageManager = packageManager;
   }

   /**
    * Unknown and absent SIM states count as no SIM. Every other state, including transient ones,
    * counts as present.
    */
   public boolean isSimPresent() {
      int simState = this.telephonyManager.getSimState();
      return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
   }

   @SuppressLint({"HardwareIds"})
   public CallableWithTags<String> getPhoneNumber() {
      // The lookup is deferred when either a SIM is present or the device has CDMA telephony. Only
      // when both checks fail is the placeholder returned, and it keeps the same permission tag.
      if (!this.isSimPresent() && !this.hasCdma()) {
         return new NotAvailableValue(new String[]{"android.permission.READ_PHONE_STATE"});
      } else {
         Callable callable = PhoneNumberCallable.create(this);
         return new CallableWithTags(callable, new String[]{"android.permission.READ_PHONE_STATE"});
      }
   }

   private boolean hasCdma() {
      return this.packageManager.hasSystemFeature("android.hardware.telephony.cdma");
   }

   @SuppressLint({"HardwareIds"})
   public CallableWithTags<String> getSerialNumber() {
      // Device ID availability depends only on the telephony feature, not on SIM state.
      if (this.hasTelephony()) {
         Callable callable = DeviceIdCallable.create(this);
         return new CallableWithTags(callable, new String[]{"android.permission.READ_PHONE_STATE"});
      } else {
         return new NotAvailableValue(new String[]{"android.permission.READ_PHONE_STATE"});
      }
   }

   private boolean hasTelephony() {
      return this.packageManager.hasSystemFeature("android.hardware.telephony");
   }

   @SuppressLint({"HardwareIds"})
   public CallableWithTags<String> getSubscriberNumber() {
      // Like the device ID, the subscriber ID is gated on the telephony feature alone, and SIM
      // state is not checked.
      if (this.hasTelephony()) {
         Callable callable = SubscriberIdCallable.create(this);
         return new CallableWithTags(callable, new String[]{"android.permission.READ_PHONE_STATE"});
      } else {
         return new NotAvailableValue(new String[]{"android.permission.READ_PHONE_STATE"});
      }
   }

   public String getNetworkType() {
      // Stays "N/A" if reading the type throws or returns a code that has no case below.
      String netType = "N/A";

      try {
         // Without a SIM the result is "NOSIM", and the network type is not read at all.
         if (!this.isSimPresent()) {
            return "NOSIM";
         }

         switch (this.telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
               netType = "UNKNOWN";
               break;
            case TelephonyManager.NETWORK_TYPE_GPRS:
               netType = "GPRS";
               break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
               netType = "EDGE";
               break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
               netType = "UMTS";
               break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
               netType = "CDMA";
               break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
               netType = "EVDO_0";
               break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
               netType = "EVDO_A";
               break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
               netType = "1xRTT";
               break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
               netType = "HSDPA";
               break;
            case TelephonyManager.NETWORK_TYPE_HSUPA:
               netType = "HSUPA";
               break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
               netType = "HSPA";
               break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
               netType = "IDEN";
               break;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
               netType = "EVDO_B";
               break;
            case TelephonyManager.NETWORK_TYPE_LTE:
               netType = "LTE";
               break;
            case TelephonyManager.NETWORK_TYPE_EHRPD:
               netType = "EHRPD";
               break;
            case TelephonyManager.NETWORK_TYPE_HSPAP:
               netType = "HSPAP";
         }
      } catch (Exception e) {
         this.logger.info("Failed to get network type.");
      }

      return netType;
   }

   public String getNetworkOperator() {
      String netOper = "N/A";

      try {
         // An exception leaves "N/A", and a null name is replaced below, so the result is never
         // null. OperatorRecord relies on this when it calls equalsIgnoreCase on the result.
         netOper = this.telephonyManager.getNetworkOperatorName();
      } catch (Exception e) {
         this.logger.info("Failed to get network operator name.");
      }

      if (netOper == null) {
         netOper = "N/A";
      }

      return netOper;
   }

   public String getSimOperator() {
      String simOper = "N/A";

      try {
         // Same fallbacks as the network operator: exceptions and null both become "N/A".
         // OperatorRecord compares this value against the network operator.
         simOper = this.telephonyManager.getSimOperatorName();
      } catch (Exception e) {
         this.logger.info("Failed to get sim operator name.");
      }

      if (simOper == null) {
         simOper = "N/A";
      }

      return simOper;
   }
}
