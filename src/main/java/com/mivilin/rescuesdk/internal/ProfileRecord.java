/*
 * Groups the screen, device and OS entries into one profile record. Each part is set separately
 * and stays null until its setter is called.
 */
package com.mivilin.rescuesdk.internal;

@RetainedMarker
public class ProfileRecord extends DeviceInfoBase {
   private ScreenInfo screen;
   private DeviceRecord device;
   private OsRecord os;

   public void setScreen(ScreenInfo screen) {
      this.screen = screen;
   }

   public void setDevice(DeviceRecord device) {
      this.device = device;
   }

   public void setOs(OsRecord os) {
      this.os = os;
   }
}
