package com.mivilin.rescuesdk.internal;

import com.google.inject.Inject;

public class BatteryInfoProvider implements InfoProvider {
	private BatteryStatusSource source;

	@Inject
	public BatteryInfoProvider(BatteryStatusSource source) {
		this.source = source;
	}

	@Override
	public DeviceInfoBase getInfo() {
		BatteryInfo status = source.getBatteryStatus();
		// A null status is reported as ErrorInfo, which has status 1.
		if (status == null) {
			return new ErrorInfo();
		} else {
			return BatteryInfoRecord.fromStatus(status);
		}
	}
}
