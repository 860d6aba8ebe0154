package com.mivilin.rescuesdk.internal;

@Property("OS")
public class OsRecord extends DeviceInfoBase {
   @Property("VER")
   String version;
   @Property("NAME")
   String name;
   @RetainedMarker
   @Property("BASEBANDNUMBER")
   String basebandNumber;
   @RetainedMarker
   @Property("BUILDNUMBER")
   String buildNumber;

   public static OsRecord fromDeviceInfo(DeviceInfoSource deviceInfo, ClientDetails clientDetails) {
      OsRecord record = new OsRecord();
      // The version field is filled from the client's device name.
      record.version = clientDetails.getDeviceName();
      record.name = "Android";
      String radioVersion = deviceInfo.getRadioVersion();
      // Empty or null values leave the field unset, so it is left out of the record.
      if (radioVersion != null && radioVersion.length() > 0) {
         record.basebandNumber = radioVersion;
      }

      String buildId = deviceInfo.getBuildId();
      if (buildId != null && buildId.length() > 0) {
         record.buildNumber = buildId;
      }

      return record;
   }
}
