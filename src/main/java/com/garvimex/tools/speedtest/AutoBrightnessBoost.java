/*
 * Treats automatic screen brightness as the boosted state of a battery boost. boost switches auto
 * brightness on and unboost switches it off through the quick settings helper. Each one first
 * checks the status and returns early when it is already in, or moving to, its target. getStatus
 * reads only the brightness mode and so never reports a transitional state.
 */
package com.garvimex.tools.speedtest;

import android.provider.Settings;
import android.support.v4.util.Pair;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.base.data.device.BrightnessSource;
import com.garvimex.tools.BatteryBoost;

/**
 * An auto brightness battery boost
 *
 */
public final class AutoBrightnessBoost implements BatteryBoost {

    private BrightnessSource brightnessSource;
    private QuickSettingsHelper quickSettingsHelper;

    public AutoBrightnessBoost(BrightnessSource brightnessSource, QuickSettingsHelper quickSettingsHelper) {
        this.brightnessSource = brightnessSource;
        this.quickSettingsHelper = quickSettingsHelper;
    }

    @Override
    public Status getStatus() {
        return brightnessSource.getBrightnessMode() == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                ? Status.BOOSTED
                : Status.UNBOOSTED;
    }

    @Override
    public void boost() {
        Status status = getStatus();
        if (status == Status.BOOSTED || status == Status.BOOSTING) return;
        quickSettingsHelper.turnAutoBrightnessOnOff(true);
    }

    @Override
    public void unboost() {
        Status status = getStatus();
        if (status == Status.UNBOOSTED || status == Status.UNBOOSTING) return;
        quickSettingsHelper.turnAutoBrightnessOnOff(false);
    }

    @Override
    public Object getState() {
        // State pairs the current status with the current brightness level.
        return Pair.create(getStatus(), brightnessSource.getBrightness());
    }
}
