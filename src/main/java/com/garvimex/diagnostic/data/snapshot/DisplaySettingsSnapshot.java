/*
 * Reads display settings through a SettingsSource built on the context's ContentResolver and
 * records each under a fixed tag. Most strings pass through unchanged, but brightness mode becomes
 * a 0/1 flag and brightness becomes a fraction.
 */
package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.provider.Settings;

import com.garvimex.diagnostic.data.usage.settings.SettingsSource;
import com.garvimex.diagnostic.data.usage.settings.SettingsReaderFactory;

import java.util.Date;

public final class DisplaySettingsSnapshot extends BaseSnapshot {

  private SettingsSource settingsReader;

  public DisplaySettingsSnapshot(Context parameterContext, Date parameterDate) {
    super(parameterContext, parameterDate);
    settingsReader = SettingsReaderFactory.create(parameterContext.getContentResolver());
  }

  @Override
  protected final void collect() {
    record("auto_screen_rotation", settingsReader.getAccelerometerRotation());

    final String brightnessMode = settingsReader.getScreenBrightnessMode();
    // A null mode counts as not automatic; any other mode string must parse as an integer before
    // it is compared.
    final boolean autoMode = brightnessMode != null && Integer.valueOf(brightnessMode) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
    record("auto_brightness_on", autoMode ? "1" : "0");
    record("vibrate_on_keypress", settingsReader.getHapticFeedbackEnabled());
    record("screen_off_timeout", settingsReader.getScreenOffTimeout());
    record("stay_on_while_plugged_in", settingsReader.getStayOnWhilePluggedIn());
    // Scales the 0–255 brightness to a fraction, e.g. 128 becomes "0.5019608".
    record("screen_brightness", Float.toString(Integer.valueOf(settingsReader.getScreenBrightness()) / 255.0f));
  }

}
