/*
 * Immutable value that holds a forecast's charging duration, its battery level after charging (0
 * to 1) and its depletion date. Equality and hashing are based on all three fields.
 */
package com.garnenex.battery.forecast.model;

import android.support.annotation.FloatRange;

import java.util.Date;

/**
 * Represents the result of predicting the charging slider and a given battery level.
 */
public final class ForecastResult
{
	public final long chargingDuration;
	@FloatRange(from = 0, to = 1)
	public final float batteryLevelAfterCharging;
	public final Date depletionDate;

	public ForecastResult(long chargingDuration, @FloatRange(from = 0, to = 1) float batteryLevelAfterCharging, Date dateByWhichBatteryWillBeDepleted)
	{
		this.chargingDuration = chargingDuration;
		this.batteryLevelAfterCharging = batteryLevelAfterCharging;
		this.depletionDate = dateByWhichBatteryWillBeDepleted;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof ForecastResult))
		{
			return false;
		}

		ForecastResult receivedData = (ForecastResult) o;

		if (chargingDuration != receivedData.chargingDuration)
		{
			return false;
		}
		// Float.compare is used instead of == so that NaN equals NaN, while 0.0f and -0.0f count
		// as different.
		if (Float.compare(receivedData.batteryLevelAfterCharging, batteryLevelAfterCharging) != 0)
		{
			return false;
		}

		return (depletionDate.equals(receivedData.depletionDate));
	}

	@Override
	public int hashCode()
	{
		int result;
		// Folds the 64-bit duration into 32 bits by XORing its upper and lower halves.
		result = (int) (chargingDuration ^ (chargingDuration >>> 32));
		// Both 0.0f and -0.0f compare equal to +0.0f here, so either one hashes to 0.
		result = 31 * result + (batteryLevelAfterCharging != +0.0f ? Float.floatToIntBits(batteryLevelAfterCharging) : 0);
		result = 31 * result + depletionDate.hashCode();
		return result;
	}

	@Override
	public String toString()
	{
		return "{ chargingDuration = " + chargingDuration + ", batteryLevelAfterCharging = " + batteryLevelAfterCharging +
				", dateByWhichBatteryWillBeDepleted = " + depletionDate + " }";
	}
}
