/*
 * Answers forecasts by passing discharge questions to an estimator and taking a charging curve per
 * charger type from the data model holder. Time to full is the gap between the curve's predicted
 * hours at full charge and at the current level. The level after charging assumes that this
 * charging rate stays constant.
 */
package com.garvimex.tools;

import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.diagnostic.battery.BatteryDischargeEstimator;
import com.garvimex.diagnostic.battery.DataModelHolder;
import com.garvimex.diagnostic.data.model.BatteryChargingForecastDataModel;

public final class BatteryForecaster implements BatteryForecastApi {
    private BatteryDischargeEstimator estimator;
    private DataModelHolder dataSource;

    public BatteryForecaster(BatteryDischargeEstimator estimator,
                             DataModelHolder dataSource) {
        this.estimator = estimator;
        this.dataSource = dataSource;
    }

    @Override
    public final long getEstimatedTimeToEmpty(float currentCharge) {
        return estimator.estimateTimeToEmpty(currentCharge);
    }

    @Override
    public final long getEstimatedTimeToFull(float currentCharge, ChargingType charger) {
        BatteryChargingForecastDataModel batteryCharging = dataSource.provider.getBatteryCharging(charger);
        // The prediction model maps a charge fraction to charging hours; only index 1 of each pair
        // feeds the result.
        double[] chargeState = {currentCharge, batteryCharging.getPredictionModel().predict(currentCharge)};
        double[] fullState = {1.0, batteryCharging.getPredictionModel().predict(1.0)};
        // hours to milliseconds
        return Math.round((fullState[1] - chargeState[1]) * 3.6E06);
    }

    @Override
    public final float getEstimatedLevelAfterCharging(float currentCharge, ChargingType charger, long duration) {
        // Returning early at full also avoids dividing by a time to full of zero, since both
        // predictions match at 1.0.
        if (currentCharge >= 1.0f) return 1f;
        // Example: at 0.5 with 7,200,000 ms to full, the speed is 0.5 / 7,200,000 per ms, so
        // 3,600,000 ms of charging gives 0.75; the min caps any overshoot at 1.
        float chargingSpeed = (1.0f - currentCharge) / getEstimatedTimeToFull(currentCharge, charger);
        return Math.min(1.0f, currentCharge + duration * chargingSpeed);
    }
}
