/*
 * Builds the serialized OS entry. version comes from the client details' device name, name is
 * fixed as "Android", and the baseband and build numbers come from the device source. Those two
 * fields stay null when the source returns null or an empty string, so absent values are left
 * unset rather than written as empty.
 */
package com.mivilin.rescuesdk.internal;

@SerialKey("OS")
public class OsRecord extends DeviceInfoBase {
   @SerialKey("VER")
   String version;
   @SerialKey("NAME")
   String name;
   @RetainedMarker
   @SerialKey("BASEBANDNUMBER")
   String basebandNumber;
   @RetainedMarker
   @SerialKey("BUILDNUMBER")
   String buildNumber;

   public static OsRecord fromDeviceInfo(DeviceInfoSource deviceInfo, ClientDetails clientDetails) {
      OsRecord record = new OsRecord();
      record.version = clientDetails.getDeviceName();
      record.name = "Android";
      String radioVersion = deviceInfo.getRadioVersion();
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
