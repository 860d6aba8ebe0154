package com.garnenex.battery.forecast.forecaster;

import android.support.annotation.FloatRange;

import com.garnenex.battery.forecast.model.ForecastResult;
import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.tools.BatteryForecastApi;

import java.util.Date;

public final class ApiForecaster implements Forecaster
{
	private final BatteryForecastApi api;

	public ApiForecaster(BatteryForecastApi api)
	{
		this.api = api;
	}

	@Override
	public ForecastResult forecast(@FloatRange(from = 0, to = 1) float batteryLevel, ChargingType chargingType,
			@FloatRange(from = 0, to = 1) float fractionCharging, Date currentDate)
	{
		// Unknown or unplugged states are forecast as AC charging, so a forecast is produced even
		// when the device is not plugged in.
		if (chargingType == null || chargingType == ChargingType.UNKNOWN || chargingType == ChargingType.UNPLUGGED)
		{
			// Default to AC if we don't know
			chargingType = ChargingType.AC;
		}
		// Given our current predicted time to full, how long are we going to charge for?
		long projectedTimeToCharge = (long) (fractionCharging * api.getEstimatedTimeToFull(batteryLevel, chargingType));

		// With that duration of charging, what level will the device be at?
		float batteryLevelAfterCharging = api.getEstimatedLevelAfterCharging(batteryLevel, chargingType, projectedTimeToCharge);

		// At that level, when will it be depleted?
		long timeToEmpty = api.getEstimatedTimeToEmpty(batteryLevelAfterCharging);

		// So, when is the device going to be depleted assuming it's charging that given amount?
		Date dateByWhichBatteryWillBeDepleted = new Date(currentDate.getTime() + timeToEmpty);

		return new ForecastResult(projectedTimeToCharge, batteryLevelAfterCharging, dateByWhichBatteryWillBeDepleted);
	}
}
