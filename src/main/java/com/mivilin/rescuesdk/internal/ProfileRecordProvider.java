/*
 * Assembles a new profile record on each call. The device and OS entries are built from the device
 * source and client details, and the screen entry from the display provider. Each call reads fresh
 * values, and nothing is kept between calls.
 */
package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class ProfileRecordProvider implements InfoProvider {
   private DeviceInfoSource deviceInfo;
   private ClientDetails appInfo;
   private DisplayInfoProvider settings;

   @Inject
   public ProfileRecordProvider(DeviceInfoSource deviceInfo, ClientDetails appInfo, DisplayInfoProvider settings) {
      this.deviceInfo = deviceInfo;
      this.appInfo = appInfo;
      this.settings = settings;
   }

   public DeviceInfoBase getInfo() {
      ProfileRecord record = new ProfileRecord();
      record.setDevice(DeviceRecord.fromDeviceInfo(this.deviceInfo));
      record.setOs(OsRecord.fromDeviceInfo(this.deviceInfo, this.appInfo));
      record.setScreen(ScreenInfo.fromDisplay(this.settings));
      return record;
   }
}
