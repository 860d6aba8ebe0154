/*
 * Abstraction for reading a signal strength value as an int.
 */
package com.mivilin.rescuesdk.internal;

public interface SignalStrengthSource {
   int getSignalStrength();
}
