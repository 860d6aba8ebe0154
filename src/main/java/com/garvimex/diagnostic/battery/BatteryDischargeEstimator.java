/*
 * Estimates the time left until the battery is empty by feeding a feature vector into the
 * prediction model of the discharge data, which is captured once at construction. The vector holds
 * the current level, the normalized long-term rate, recent rates over five and ten minutes from
 * BatteryHistory, and one flag per battery-boost setting. The full vector is rebuilt at most once
 * per 30 seconds; between rebuilds only the first two entries are refreshed, so recent rates and
 * flags may be up to 30 seconds old.
 */
package com.garvimex.diagnostic.battery;

import android.os.SystemClock;

import com.garvimex.alerts.alert.BatteryHistory;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.BatteryDischargeDataModel;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.base.util.RateUtils;
import com.garvimex.tools.BatteryBoost;
import com.garvimex.tools.BatteryBoostApi;

public final class BatteryDischargeEstimator {
    BatteryHistory batteryHistory;
    DataModelProvider dataModelProvider;
    BatteryBoostApi batteryBoostApi;
    DeviceEventDao deviceEventDao;
    private BatteryDischargeDataModel dischargeData;
    private long lastSampleTime = 0;
    /**
     * predict receives this array by position, so the order of entries must stay as built below.
     */
    private double[] cachedSamples;
    private boolean samplesChanged = false;

    public BatteryDischargeEstimator(BatteryHistory batteryHistory,
                                     DataModelProvider dataModelProvider,
                                     BatteryBoostApi batteryBoostApi,
                                     DeviceEventDao deviceEventDao) {
        this.batteryHistory = batteryHistory;
        this.dataModelProvider = dataModelProvider;
        this.batteryBoostApi = batteryBoostApi;
        this.dischargeData = dataModelProvider.getBatteryDischarge();
        this.deviceEventDao = deviceEventDao;
    }

    public long estimateTimeToEmpty(float batteryLevel) {
        double averageDischargeRateMillivoltsPerHour = RateUtils.normalize(dischargeData.getLongTermRate());
        double level = batteryLevel;
        // Rebuilt on the first call or once 30,000 ms have passed since the last rebuild, measured
        // with elapsedRealtime so wall-clock changes do not affect it.
        if (cachedSamples == null || lastSampleTime + 30 * 1000 < SystemClock.elapsedRealtime()) {
            cachedSamples = new double[]{
                    level,
                    averageDischargeRateMillivoltsPerHour,
                    computeRate(300000, averageDischargeRateMillivoltsPerHour), // last 5 minutes
                    computeRate(600000, averageDischargeRateMillivoltsPerHour), // last 10 minutes
                    boostFactor(batteryBoostApi.getWiFi()),
                    boostFactor(batteryBoostApi.getBluetooth()),
                    boostFactor(batteryBoostApi.getScreenBrightness()),
                    boostFactor(batteryBoostApi.getScreenTimeout()),
                    boostFactor(batteryBoostApi.getSilentMode()),
            };
            samplesChanged = true;
            lastSampleTime = SystemClock.elapsedRealtime();
        } else {
            samplesChanged = cachedSamples[0] != level || cachedSamples[1] != averageDischargeRateMillivoltsPerHour;
        }
        // update expected battery levels for prediction
        cachedSamples[0] = level;
        cachedSamples[1] = averageDischargeRateMillivoltsPerHour;
        double currentRate = dischargeData.getPredictionModel().predict(cachedSamples);
        currentRate = dischargeData.getValidNonZeroRate(currentRate, averageDischargeRateMillivoltsPerHour);
        // The level is capped at the full level, offset by the empty level, then clamped at zero:
        // full 1.0, empty 0.05 and level 0.55 give 0.5.
        float batteryLevelDifference = Math.min(dischargeData.getFullLevel(), batteryLevel) - dischargeData.getEmptyLevel();
        float batteryLevelDifferenceMillivolts = Math.max(batteryLevelDifference, 0) * 3600000;

        // Multiplying by 3,600,000 ms per hour turns a per-hour rate into milliseconds: 0.5 ×
        // 3,600,000 / 0.25 = 7,200,000 ms, two hours.
        long time = Math.round(batteryLevelDifferenceMillivolts / currentRate);

        return Math.abs(time);
    }

    private double computeRate(long timeFrameMilliseconds, double averageDischargeRate) {
        double rate = Double.NaN;

        // When not discharging, the rate stays NaN and getValidRate receives the average as its
        // alternative; for example, 0.00001 percent per ms gives 0.36 per hour.
        if (batteryHistory.isDischarging()) {
            // Convert percent per millisecond into a fraction per hour
            rate = batteryHistory.getRatePercentPerMillisecond(timeFrameMilliseconds) * (3600 * 1000) / 100.0;
        }

        rate = dischargeData.getValidRate(rate, averageDischargeRate);
        return RateUtils.normalize(rate);
    }

    /**
     * A missing setting counts as 1, the same as BOOSTED; any other status gives 0.
     */
    private static double boostFactor(BatteryBoost boost) {
        if (boost != null) {
            return boost.getStatus() == BatteryBoost.Status.BOOSTED ? 1 : 0;
        }
        return 1;
    }
}
