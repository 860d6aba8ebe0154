/*
 * A Deductibles whose initializer sets all four thresholds to DefaultThreshold and lastUpdated to
 * zero.
 */
package com.garnenex.protection.model;

public final class DefaultDeductibles extends Deductibles {

    {
        mechanical = new DefaultThreshold();
        lost = new DefaultThreshold();
        accidental = new DefaultThreshold();
        theft = new DefaultThreshold();
        lastUpdated = 0;
    }
}
