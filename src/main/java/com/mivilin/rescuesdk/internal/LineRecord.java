package com.mivilin.rescuesdk.internal;

import org.slf4j.Logger;

@Property("LINE")
public class LineRecord extends DeviceInfoBase {
   @Property("PHONENUMBER")
   CallableWithTags<String> phoneNumber;
   @Property("SERIALNUMBER")
   CallableWithTags<String> serialNumber;
   private Logger logger = InternalLoggerFactory.getLogger3((Class)this.getClass());

   /**
    * Stores the lazy callables without calling them, so no telephony query runs here.
    */
   public LineRecord update(TelephonyInfo telephonyInfo) {
      this.phoneNumber = telephonyInfo.getPhoneNumber();
      this.serialNumber = telephonyInfo.getSerialNumber();
      return this;
   }
}
