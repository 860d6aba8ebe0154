/*
 * Builds a serializable battery snapshot from a BatteryInfo. The charging flag becomes "1" or "0",
 * and level over scale becomes a whole-number percentage.
 */
package com.mivilin.rescuesdk.internal;

@SerialKey("BATTERY")
public class BatteryRecord extends DeviceInfoBase {
   @SerialKey("ACLINESTATUS")
   String aclineStatus;
   @SerialKey("CHARGESTATUS")
   ChargeState chargeState;
   @SerialKey("LIFEPERCENT")
   int lifePercent;
   @RetainedMarker
   @SerialKey("TEMPERATURE")
   int temperature;

   public static BatteryRecord fromBatteryInfo(BatteryInfo batteryInfo) {
      BatteryRecord record = new BatteryRecord();
      record.aclineStatus = batteryInfo.charging ? "1" : "0";
      record.chargeState = ChargeState.fromPlugged(batteryInfo.status);
      // Integer division truncates, so level 45 on scale 50 gives 4500 / 50 = 90. A scale of 0 or
      // below gives 0 instead of dividing by zero.
      record.lifePercent = batteryInfo.scale > 0 ? batteryInfo.level * 100 / batteryInfo.scale : 0;
      record.temperature = batteryInfo.temperature;
      return record;
   }
}
