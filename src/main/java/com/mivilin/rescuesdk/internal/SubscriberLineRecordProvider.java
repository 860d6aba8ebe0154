/*
 * Builds a new subscriber line record on each call. It fills the phone, serial and subscriber
 * lookups plus the network type and operator from the injected telephony info.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class SubscriberLineRecordProvider implements InfoProvider {
   private TelephonyInfo telephonyInfo;

   @Inject
   public SubscriberLineRecordProvider(TelephonyInfo telephonyInfo) {
      this.telephonyInfo = telephonyInfo;
   }

   public DeviceInfoBase getInfo() {
      SubscriberLineRecord record = new SubscriberLineRecord();
      return record.updateWithSubscriber(this.telephonyInfo);
   }
}
