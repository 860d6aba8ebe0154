package com.mivilin.rescuesdk.internal;

/**
 * The BATTERY block, built from a raw BatteryInfo.
 */
@SerialKey(value = "BATTERY")
public class BatteryInfoRecord extends DeviceInfoBase {
	public enum AcPowerStatus implements Nameable {
		AC_POWER {
			@Override
			public final String getName() { return "AC Power"; }
		},
		NO_AC_POWER {
			@Override
			public final String getName() { return "No AC Power"; }
		};

		/**
		 * Maps the acPowered flag to the enum, whose names are the display strings sent on the
		 * wire.
		 */
		public static AcPowerStatus of(boolean status) {
			return status ? AC_POWER : NO_AC_POWER;
		}
	}

	@SerialKey(value = "ACLINESTATUS") private AcPowerStatus acPowerStatus;
	@SerialKey(value = "CHARGESTATUS") private ChargeState chargeStatus;
	@SerialKey(value = "LIFEPERCENT") private int lifePercent;
	@RetainedMarker
	@SerialKey(value = "VOLTAGE") private int voltage;
	@RetainedMarker
	@SerialKey(value = "TEMPERATURE") private int temperature;
	@SerialKey(value = "CHEMISTRY") private String chemistry;

	public AcPowerStatus getAcPowerStatus() {
		return acPowerStatus;
	}

	public ChargeState getChargeStatus() {
		return chargeStatus;
	}

	public int getLifePercent() {
		return lifePercent;
	}

	public int getVoltage() {
		return voltage;
	}

	public int getTemperature() {
		return temperature;
	}

	public String getChemistry() {
		return chemistry;
	}

	public static BatteryInfoRecord fromStatus(BatteryInfo status) {
		BatteryInfoRecord result = new BatteryInfoRecord();
		result.acPowerStatus = AcPowerStatus.of(status.charging);
		result.chargeStatus = ChargeState.fromPlugged(status.plugged);
		if (status.scale > 0) {
			// Integer division rounds down: level 45 on scale 200 gives 22. When scale is 0 or
			// less, the value stays 0.
			result.lifePercent = status.level * 100 / status.scale;
		}
		// Values of zero or less for voltage and temperature are left at 0.
		if (status.voltage > 0) {
			result.voltage = status.voltage;
		}
		if (status.temperature > 0) {
			result.temperature = status.temperature;
		}
		result.chemistry = status.technology;

		return result;
	}
}
