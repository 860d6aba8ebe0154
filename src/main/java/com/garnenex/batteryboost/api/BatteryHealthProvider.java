/*
 * Empty provider interface carrying only a nested checked exception type.
 */
package com.garnenex.batteryboost.api;

public interface BatteryHealthProvider {

    class Exception extends java.lang.Exception {
    }
}
