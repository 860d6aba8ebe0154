/*
 * Charging and discharge forecasts from a battery fraction: level after a charging period, time to
 * full, and time to empty.
 */
package com.garvimex.tools;

import com.garvimex.alerts.data.model.ChargingType;

public interface BatteryForecastApi {
    float getEstimatedLevelAfterCharging(float currentCharge, ChargingType charger, long duration);

    long getEstimatedTimeToFull(float currentCharge, ChargingType charger);

    long getEstimatedTimeToEmpty(float currentCharge);
}
