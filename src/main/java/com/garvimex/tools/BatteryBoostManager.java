/*
 * Builds a fresh boost object for each device setting on every getter call, wiring it to a reader
 * over the matching system service or settings provider plus the shared preference and
 * quick-settings helpers. The constructor fetches those services once, and every boost built later
 * reuses them. boostAll and unboostAll request each boost and apply the same operation in a fixed
 * order. Bluetooth is the only boost that can be missing, when the device has no adapter.
 */
package com.garvimex.tools;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.support.v4.util.Pair;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.base.audio.AudioModeSource;
import com.garvimex.base.data.device.BluetoothStateReader;
import com.garvimex.base.data.device.SettingsBrightnessSource;
import com.garvimex.base.data.device.SettingsScreenTimeoutSource;
import com.garvimex.base.data.device.WifiStateReader;
import com.garvimex.base.helper.BoostPreferences;
import com.garvimex.tools.speedtest.AutoBrightnessBoost;
import com.garvimex.tools.speedtest.BluetoothBoost;
import com.garvimex.tools.speedtest.RingerBoost;
import com.garvimex.tools.speedtest.ScreenTimeoutBoost;
import com.garvimex.tools.speedtest.WifiBatteryBoost;

/**
 * Aggregator class for battery boosts.
 */
public final class BatteryBoostManager implements BatteryBoostApi {
    private BoostPreferences settingsHelper;
    private AudioManager audioManager;
    private WifiManager wifiManager;
    private QuickSettingsHelper quickSettings;
    private ContentResolver contentResolver;

    public BatteryBoostManager(Context context) {
        quickSettings = new QuickSettingsHelper(context);
        settingsHelper = new BoostPreferences(context);
        // Taking services from the application context keeps these long-lived references from
        // holding on to the caller's context.
        audioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
        contentResolver = context.getContentResolver();
        wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    @Override
    public final BatteryBoost<BatteryBoost.Status> getBluetooth() {
        // The default adapter is null on devices without Bluetooth, so this getter returns null
        // and callers must check it.
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter != null) {
            return new BluetoothBoost(new BluetoothStateReader(defaultAdapter), quickSettings);
        } else {
            return null;
        }

    }

    @Override
    public final BatteryBoost<Pair<BatteryBoost.Status, Integer>> getScreenBrightness() {
        return new AutoBrightnessBoost(new SettingsBrightnessSource(contentResolver), quickSettings);
    }

    @Override
    public final BatteryBoost<BatteryBoost.Status> getSilentMode() {
        return new RingerBoost(new AudioModeSource(audioManager), settingsHelper);
    }

    @Override
    public final BatteryBoost<Pair<BatteryBoost.Status, Long>> getScreenTimeout() {
        return new ScreenTimeoutBoost(new SettingsScreenTimeoutSource(contentResolver), settingsHelper, quickSettings);
    }

    @Override
    public final BatteryBoost<BatteryBoost.Status> getWiFi() {
        return new WifiBatteryBoost(new WifiStateReader(wifiManager), quickSettings);
    }

    @Override
    public final void boostAll() {
        // Each getter returns a new instance, so no boost object is kept by this class between
        // boostAll and unboostAll.
        BatteryBoost<BatteryBoost.Status> bluetooth = getBluetooth();
        if (bluetooth != null) {
            bluetooth.boost();
        }
        // The remaining getters always construct a new object, so only Bluetooth needs a null
        // check.
        getWiFi().boost();
        getSilentMode().boost();
        getScreenTimeout().boost();
        getScreenBrightness().boost();
    }

    @Override
    public final void unboostAll() {
        // Reverts in the same order as boostAll, not in reverse.
        BatteryBoost<BatteryBoost.Status> bluetooth = getBluetooth();
        if (bluetooth != null) {
            bluetooth.unboost();
        }
        getWiFi().unboost();
        getSilentMode().unboost();
        getScreenTimeout().unboost();
        getScreenBrightness().unboost();
    }
}
