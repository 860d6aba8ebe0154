/*
 * Builds the serializable device entry from a DeviceInfoSource. The source's device name goes into
 * the manufacturer field, and model is always left empty.
 */
package com.mivilin.rescuesdk.internal;

@SerialKey("DEVICE")
public class DeviceRecord extends DeviceInfoBase {
   @SerialKey("MANUFACTURER")
   String manufacturer;
   @SerialKey("MODEL")
   String model;

   public static DeviceRecord fromDeviceInfo(DeviceInfoSource deviceInfo) {
      DeviceRecord record = new DeviceRecord();
      record.manufacturer = deviceInfo.getDeviceName();
      record.model = "";
      return record;
   }
}
