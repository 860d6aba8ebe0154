/*
 * Reads screen settings from the system settings through the injected content resolver.
 */
package com.mivilin.rescuesdk.internal;

import android.content.ContentResolver;
import android.provider.Settings;

import com.google.inject.Inject;

public class SettingsScreenSettings implements ScreenSettings {
   private final ContentResolver contentResolver;

   @Inject
   public SettingsScreenSettings(ContentResolver contentResolver) {
      this.contentResolver = contentResolver;
   }

   public boolean isAutoBrightness() {
      // A missing setting defaults to -1, which never equals the automatic mode, so it reads as
      // false.
      return android.provider.Settings.System.getInt(this.contentResolver, "screen_brightness_mode", -1) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
   }

   public long getScreenOffTimeout() {
      try {
         return android.provider.Settings.System.getLong(this.contentResolver, "screen_off_timeout");
      } catch (Settings.SettingNotFoundException e) {
         // A missing timeout is reported as -1 instead of throwing.
         return -1L;
      }
   }
}
