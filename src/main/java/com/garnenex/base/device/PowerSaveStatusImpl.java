/*
 * Answers the power-save question by passing each call to the PowerManager given at construction.
 */
package com.garnenex.base.device;

import android.os.PowerManager;

public final class PowerSaveStatusImpl implements PowerSaveStatus {

	private final PowerManager powerManager;

	public PowerSaveStatusImpl(PowerManager powerManager) {
		this.powerManager = powerManager;
	}

	@Override public final boolean isPowerSaveMode() {
		return powerManager.isPowerSaveMode();
	}
}
