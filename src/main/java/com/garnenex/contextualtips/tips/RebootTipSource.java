/*
 * Offers a single reboot tip carrying the uptime when the device has run longer than a fixed
 * threshold since boot, and no tip otherwise.
 */
package com.garnenex.contextualtips.tips;

import android.os.SystemClock;

import com.garnenex.contextualtips.data.model.RebootContextualTip;

import java.util.Collection;
import java.util.Collections;

public final class RebootTipSource implements TipSource {

    private final long rebootThresholdMillis;

    private RebootTipSource(long thresholdMillis) {
        this.rebootThresholdMillis = thresholdMillis;
    }

    @Override
    public final Collection<RebootContextualTip> getTips() {
        // elapsedRealtime gives milliseconds since boot, including deep sleep, and is compared
        // directly with the millisecond threshold.
        long nanosSinceReboot = SystemClock.elapsedRealtime();
        // The comparison is strict, so an uptime of exactly seven days yields no tip.
        if (nanosSinceReboot > rebootThresholdMillis) {
            return Collections.singleton(new RebootContextualTip(nanosSinceReboot));
        }
        return Collections.emptySet();
    }

    public static RebootTipSource create() {
        // Show alert if device has gone more than a week without rebooting
        long rebootThresholdMillis = 1000 /* ms/s */ * 60 /* s/m */ * 60 /* m/h */ * 24 /* h/d */ * 7 /* d/week */;
        return new RebootTipSource(rebootThresholdMillis);
    }
}
