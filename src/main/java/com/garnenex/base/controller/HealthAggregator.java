/*
 * Derives one overall HealthStatus from the items a subclass supplies. The result is excluded from
 * JSON by JsonIgnore.
 */
package com.garnenex.base.controller;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collection;

/**
 * Provides calculated field for Overall Health
 *
 */
public abstract class HealthAggregator {

    @JsonIgnore
    public HealthStatus getOverallHealth() {
        boolean hasGood = false;
        // Any POOR returns at once; otherwise one GOOD wins, and NA or LEARNING alone gives
        // LEARNING. Examples: [GOOD, NA] is GOOD, [LEARNING, POOR] is POOR and an empty collection
        // is LEARNING.
        for (HealthStatus healthItem : allHealthItems()) {
            if (healthItem == HealthStatus.POOR) {
                return HealthStatus.POOR;
            }
            if (healthItem == HealthStatus.GOOD) {
                hasGood = true;
            }
        }
        if (hasGood) {
            return HealthStatus.GOOD;
        } else {
            return HealthStatus.LEARNING;
        }
    }

    protected abstract Collection<HealthStatus> allHealthItems();
}
