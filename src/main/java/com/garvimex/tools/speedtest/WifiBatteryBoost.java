/*
 * Treats turning Wi-Fi off as a battery boost: getStatus maps the Wi-Fi state to a boost status,
 * and boost and unboost switch Wi-Fi off or on through quick settings only when it is not already
 * in, or moving to, that state.
 */
package com.garvimex.tools.speedtest;

import android.net.wifi.WifiManager;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.base.data.device.WifiStateSource;
import com.garvimex.tools.BatteryBoost;

public final class WifiBatteryBoost implements BatteryBoost {

    private WifiStateSource boostStateProvider;
    private QuickSettingsHelper quickSettings;

    public WifiBatteryBoost(WifiStateSource boostStateProvider, QuickSettingsHelper quickSettings) {
        this.boostStateProvider = boostStateProvider;
        this.quickSettings = quickSettings;
    }

    @Override
    public Status getStatus() {
        switch (boostStateProvider.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLED:
                return Status.UNBOOSTED;

            case WifiManager.WIFI_STATE_DISABLED:
                return Status.BOOSTED;

            case WifiManager.WIFI_STATE_DISABLING:
                return Status.BOOSTING;

            case WifiManager.WIFI_STATE_ENABLING:
                return Status.UNBOOSTING;

            // Unknown and unlisted states both count as unboosting, so unboost does nothing for
            // them while boost still turns Wi-Fi off.
            case WifiManager.WIFI_STATE_UNKNOWN:
                return Status.UNBOOSTING;
        }

        return Status.UNBOOSTING;
    }

    @Override
    public void boost() {
        Status status = getStatus();
        if (status == Status.BOOSTED || status == Status.BOOSTING) {
            return;
        }

        quickSettings.turnWifiOnOff(false);
    }

    @Override
    public void unboost() {
        Status status = getStatus();
        if (status == Status.UNBOOSTED || status == Status.UNBOOSTING) {
            return;
        }

        quickSettings.turnWifiOnOff(true);
    }

    @Override
    public Object getState() {
        return getStatus();
    }
}
