/*
 * Pairs two statistics, keyed "me" and "by_build_type" in JSON, and reports a mean that prefers
 * the first.
 */
package com.garnenex.diagnostic.data.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.HashMap;
import java.util.Map;

public class StatisticGroup {
    private Statistic me;
    private Statistic byBuildType;

    public StatisticGroup(final Statistic me, final Statistic byBuildType) {
        this.me = me;
        this.byBuildType = byBuildType;
    }

    /**
     * Prefers the me statistic, then the build-type one. With me null and a build-type mean of 4.2
     * the result is 4.2; with both null it is NaN, which callers must test with Double.isNaN.
     */
    public double meanValue() {
        if (me != null) {
            return me.getMean();
        }

        if (byBuildType != null) {
            return byBuildType.getMean();
        }

        return Double.NaN;
    }

    @JsonCreator
    private static StatisticGroup fromValues(final Map<String, Statistic> values) {
        // A missing key becomes null, so after deserialization meanValue falls back to the
        // build-type statistic, or to NaN when neither key is present.
        final Statistic me = values.get("me");
        final Statistic byBuildType = values.get("by_build_type");
        return new StatisticGroup(me, byBuildType);
    }

    @JsonValue
    private Map<String, Statistic> toValue() {
        // Only non-null statistics are written, so a group with both null serializes as an empty
        // object.
        Map<String, Statistic> map = new HashMap<>();

        if (this.me != null) {
            map.put("me", this.me);
        }

        if (this.byBuildType != null) {
            map.put("by_build_type", this.byBuildType);
        }

        return map;
    }

    public Statistic getMe() { return me; }
    public Statistic getByBuildType() { return byBuildType; }
}
