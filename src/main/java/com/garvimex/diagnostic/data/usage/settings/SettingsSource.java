/*
 * Reads operating-system settings as raw strings. SettingsReaderFactory picks the implementation
 * by SDK level, and a failed read returns "unknown".
 */
package com.garvimex.diagnostic.data.usage.settings;

/**
 * Базовый источник данных о настройках в ОС
 */
public interface SettingsSource {
    String getDataRoaming();

    String getAdbEnabled();

    String getAirplaneMode();

    String getAccelerometerRotation();

    String getHapticFeedbackEnabled();

    String getScreenOffTimeout();

    String getStayOnWhilePluggedIn();

    String getScreenBrightness();

    String getScreenBrightnessMode();
}
