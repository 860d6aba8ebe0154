/*
 * Lists the battery statistics periods, each with a fixed integer code from 0 to 3 returned by
 * getValue.
 */
package com.garvimex.diagnostic.data.proxy;

import java.io.Serializable;

public enum BatteryStatsType implements Serializable {
    STATS_SINCE_CHARGED(0),
    STATS_LAST(1),
    STATS_CURRENT(2),
    STATS_SINCE_UNPLUGGED(3);

    private final int value;

    BatteryStatsType(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }
}
