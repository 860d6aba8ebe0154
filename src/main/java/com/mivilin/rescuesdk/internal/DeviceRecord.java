package com.mivilin.rescuesdk.internal;

@Property("DEVICE")
public class DeviceRecord extends DeviceInfoBase {
   @Property("MANUFACTURER")
   String manufacturer;
   @Property("MODEL")
   String model;

   public static DeviceRecord fromDeviceInfo(DeviceInfoSource deviceInfo) {
      DeviceRecord record = new DeviceRecord();
      // Manufacturer is filled with the device name, and model is always empty.
      record.manufacturer = deviceInfo.getDeviceName();
      record.model = "";
      return record;
   }
}
