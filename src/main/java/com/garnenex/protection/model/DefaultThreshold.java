/*
 * A Threshold preset to zero amounts, Exact comparison and zero update time.
 */
package com.garnenex.protection.model;

public final class DefaultThreshold extends Threshold {
    {
        amount = 0;
        compareTo = 0;
        compareType = CompareType.Exact;
        lastUpdated = 0;
    }
}
