/*
 * Supplies the battery record by asking the injected status source once per call. When the source
 * returns null, it returns an ErrorInfo instead.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class BatteryRecordProvider implements InfoProvider {
   private BatteryStatusSource batteryInfoSource;

   @Inject
   public BatteryRecordProvider(BatteryStatusSource batteryInfoSource) {
      this.batteryInfoSource = batteryInfoSource;
   }

   public DeviceInfoBase getInfo() {
      BatteryInfo batteryInfo = this.batteryInfoSource.getBatteryStatus();
      return batteryInfo == null ? new ErrorInfo() : BatteryRecord.fromBatteryInfo(batteryInfo);
   }
}
