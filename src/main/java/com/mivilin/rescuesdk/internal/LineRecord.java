/*
 * Serializable line entry holding deferred, tagged lookups for the phone and serial numbers.
 * update copies both from a TelephonyInfo and returns this, so calls can chain.
 */
package com.mivilin.rescuesdk.internal;

import org.slf4j.Logger;

@SerialKey("LINE")
public class LineRecord extends DeviceInfoBase {
   @SerialKey("PHONENUMBER")
   CallableWithTags<String> phoneNumber;
   @SerialKey("SERIALNUMBER")
   CallableWithTags<String> serialNumber;
   private Logger logger = InternalLoggerFactory.getLogger((Class)this.getClass());

   public LineRecord update(TelephonyInfo telephonyInfo) {
      this.phoneNumber = telephonyInfo.getPhoneNumber();
      this.serialNumber = telephonyInfo.getSerialNumber();
      return this;
   }
}
