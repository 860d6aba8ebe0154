package com.garnenex.battery.forecast.forecaster;

import android.support.annotation.FloatRange;

import com.garnenex.battery.forecast.model.ForecastResult;
import com.garvimex.alerts.data.model.ChargingType;

import java.util.Date;

/**
 * Both fractions are in 0 to 1; fractionCharging is the share of the estimated time to full that
 * is spent charging.
 */
public interface Forecaster
{
	/**
	 * Forecasts the charging duration, the battery level after charging and the date by which the battery will be depleted
	 */
	ForecastResult forecast(@FloatRange(from = 0, to = 1) float batteryLevel, ChargingType chargingType,
			@FloatRange(from = 0, to = 1) float fractionCharging, Date currentDate);
}
