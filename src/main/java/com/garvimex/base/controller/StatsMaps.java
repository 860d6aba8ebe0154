/*
 * Holder that bundles three final TrafficTotals maps, keyed by interface type, by id and by group.
 * The constructor stores the map references it is given as they are.
 */
package com.garvimex.base.controller;

import com.garvimex.base.data.usage.iface.InterfaceType;
import com.garvimex.base.data.usage.traffic.TrafficTotals;

import java.util.Map;

public final class StatsMaps {
    public final Map<InterfaceType, TrafficTotals> keyedStats;
    public final Map<Integer, TrafficTotals> statsById, statsByGroup;

    public StatsMaps(Map<InterfaceType, TrafficTotals> keyedStats, Map<Integer, TrafficTotals> statsById, Map<Integer, TrafficTotals> statsByGroup) {
        this.keyedStats = keyedStats;
        this.statsById = statsById;
        this.statsByGroup = statsByGroup;
    }
}
