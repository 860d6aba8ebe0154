/*
 * Treats a screen timeout of 15 seconds or less as the boosted state of a battery boost. boost
 * saves the current timeout in milliseconds under "timeout" and sets the timeout to 15000 ms.
 * unboost restores the saved value, or 60000 ms if none was saved. Both return early when the
 * status already matches their target.
 */
package com.garvimex.tools.speedtest;

import android.support.v4.util.Pair;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garvimex.base.data.device.ScreenTimeoutSource;
import com.garvimex.base.helper.BoostPreferences;
import com.garvimex.tools.BatteryBoost;

/**
 * An {@link BatteryBoost} which is based on Screen timeout
 *
 */
public final class ScreenTimeoutBoost implements BatteryBoost {

    private ScreenTimeoutSource screenTimeoutSource;
    private BoostPreferences boostPreferences;
    private QuickSettingsHelper quickSettingsHelper;

    public ScreenTimeoutBoost(ScreenTimeoutSource screenTimeoutSource,
                       BoostPreferences boostPreferences,
                       QuickSettingsHelper quickSettingsHelper) {
        this.screenTimeoutSource = screenTimeoutSource;
        this.boostPreferences = boostPreferences;
        this.quickSettingsHelper = quickSettingsHelper;
    }

    @Override
    public Status getStatus() {
        return statusForTimeout(screenTimeoutSource.getScreenTimeout());
    }

    @Override
    public void boost() {
        Status status = getStatus();
        if (status == Status.BOOSTED || status == Status.BOOSTING) return;

        long timeout = screenTimeoutSource.getScreenTimeout();
        boostPreferences.preferences.setLong("timeout", timeout);
        quickSettingsHelper.setScreenTimeout(15 * 1000);
    }

    @Override
    public void unboost() {
        Status status = getStatus();
        if (status == Status.UNBOOSTED || status == Status.UNBOOSTING) return;

        // The saved long is narrowed to int for the setter, so a stored 30000 is passed on as
        // 30000.
        int screenTimeout = (int) boostPreferences.preferences.getLong("timeout", 60 * 1000L);
        quickSettingsHelper.setScreenTimeout(screenTimeout);
    }

    private static Status statusForTimeout(long timeout) {
        // The limit is inclusive: 15000 ms counts as BOOSTED and 15001 ms as UNBOOSTED.
        return timeout <= 15 * 1000 ? Status.BOOSTED : Status.UNBOOSTED;
    }

    @Override
    public Object getState() {
        long timeout = screenTimeoutSource.getScreenTimeout();
        Status status = statusForTimeout(timeout);
        // When boosted, the reported timeout is always 15000 ms, even if the actual timeout is
        // lower; for example, 10000 ms is reported as 15000.
        return Pair.create(status, status == Status.BOOSTED ? 15 * 1000L : timeout);
    }
}
