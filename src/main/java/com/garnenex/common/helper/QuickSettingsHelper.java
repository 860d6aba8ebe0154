/*
 * The constructor looks up each system service once from the application context, and each method
 * then reads or changes one setting through those managers or the ContentResolver. Writes to
 * Settings.System pass through canWriteSettings and are skipped without notice when it returns
 * false. Volume, ringer, WiFi and Bluetooth changes go straight to their managers without that
 * check. Readers of Settings.System fall back to a default, or report and return 0, when a value
 * is missing.
 */
package com.garnenex.common.helper;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ContentResolver;
import android.content.Context;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.garnenex.common.util.BugTracker;

import java.lang.reflect.Method;

/**
 * Reads and changes device settings such as WiFi, Bluetooth, ringer mode, volumes and screen
 * options. Writing system settings is skipped when the app may not write them.
 */
public class QuickSettingsHelper {
    private Context context;
    private ContentResolver resolver;
    private LocationManager locationManager;
    private ConnectivityManager connectivityManager;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private WifiManager wifiManager;
    private AudioManager audioManager;

    public QuickSettingsHelper(Context ctx) {
        // Keeping the application context means the helper holds no reference to an activity.
        this.context = ctx.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
        wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        connectivityManager = (ConnectivityManager) this.context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        resolver = this.context.getContentResolver();
        bluetoothManager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
        // Null when the device has no Bluetooth service or adapter; isBluetoothEnabled and
        // turnBluetoothOnOff check for this, and getBluetoothAdapter passes the null on as is.
        bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
    }

    public boolean isGpsEnabled() {
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean isBluetoothEnabled() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public boolean isDataEnabled() {
        boolean isEnabled = false;
        try {
            // Calls the non-public getMobileDataEnabled by reflection. A missing method, a refused
            // call or a null result, which fails on unboxing, is reported and gives false.
            Method enabledMethod = ConnectivityManager.class.getDeclaredMethod(
                    "getMobileDataEnabled");
            enabledMethod.setAccessible(true);
            isEnabled = (Boolean) enabledMethod.invoke(connectivityManager);
        } catch (Exception exc) {
            BugTracker.report(exc);
        }
        return isEnabled;
    }

    public boolean isRingerEnabled() {
        return (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL);
    }

    public boolean isVibrateEnabled() {
        return (audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE);
    }

    public boolean isSilentEnabled() {
        // Silent here means the ring, system and notification streams are all at zero, which is
        // the state turnSilentOnOff(true) sets, whatever the ringer mode.
        return (audioManager.getStreamVolume(AudioManager.STREAM_RING) == 0
                && audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0
                && audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION) == 0);
    }

    public boolean isAutoBrightnessEnabled() {
        // A missing setting counts as manual, so this returns false.
        int autoBrightness = Settings.System.getInt(this.resolver,
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        return (autoBrightness == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    public int getScreenTimeout() {
        // 15000 ms is returned when the setting is missing.
        return Settings.System.getInt(this.resolver, Settings.System.SCREEN_OFF_TIMEOUT, 15000);
    }

    public int getRingVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_RING);
    }

    public int getSystemVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
    }

    public int getNotificationVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
    }

    public void setRingVolume(int volume) {
        // The index runs from 0 to the stream's maximum volume, and flags 0 show no volume panel
        // and play no sound.
        audioManager.setStreamVolume(AudioManager.STREAM_RING, volume, 0);
    }

    public void setSystemVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, volume, 0);
    }

    public void setNotificationVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, volume, 0);
    }

    public void setMusicVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public void setAlarmVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, volume, 0);
    }

    public void setVoiceVolume(int volume) {
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, volume, 0);
    }

    public void turnWifiOnOff(boolean state) {
        wifiManager.setWifiEnabled(state);
    }

    public void turnBluetoothOnOff(boolean state) {
        if (bluetoothAdapter != null) {
            if (state) {
                bluetoothAdapter.enable();
            } else {
                bluetoothAdapter.disable();
            }
        }

    }

    public void turnVibrateOnOff(boolean state) {
        if (state) {
            // Turning vibrate off sets the normal ringer mode, not silent.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        } else {
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    public void turnSilentOnOff(boolean state) {
        if (state) {
            audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
            audioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
        } else {
            // Only the ringer mode is reset; the three volumes stay at zero until set again, so
            // isSilentEnabled still returns true afterwards.
            audioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        }
    }

    public void setScreenTimeout(int timeout) {
        if (canWriteSettings()) {
            Settings.System.putInt(this.resolver, Settings.System.SCREEN_OFF_TIMEOUT, timeout);
        }
    }

    public void turnAutoBrightnessOnOff(boolean state) {
        if (canWriteSettings()) {
            // 1 and 0 are the values of SCREEN_BRIGHTNESS_MODE_AUTOMATIC and
            // SCREEN_BRIGHTNESS_MODE_MANUAL.
            Settings.System.putInt(this.resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
                    (state ? 1 : 0));
        }
    }

    public void turnAccelerometerRotationOnOff(boolean state) {
        if (canWriteSettings()) {
            // 1 lets the screen rotate with the device, and 0 locks it.
            Settings.System.putInt(this.resolver, "accelerometer_rotation", (state ? 1 : 0));
        }
    }

    public void setScreenBrightness(int brightness) {
        if (canWriteSettings()) {
            // SCREEN_BRIGHTNESS takes values from 0 to 255.
            Settings.System.putInt(this.resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
        }
    }

    public int getScreenBrightness(Context context) {
        int nBrightness = 0;
        try {
            // Reads through the context passed in, not the stored resolver; a missing setting is
            // reported and 0 is returned.
            nBrightness = android.provider.Settings.System.getInt(
                    context.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            BugTracker.report(e);
        }
        return nBrightness;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public void turnHapticFeedbackOnOff(boolean state) {
        if (canWriteSettings()) {
            Settings.System.putInt(this.resolver, "haptic_feedback_enabled", (state ? 1 : 0));
        }
    }

    private boolean canWriteSettings() {
        // Before Android 6.0 (M) the write-settings permission is granted at install, so writing
        // is taken as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(this.context);
        } else {
            return true;
        }
    }
}
