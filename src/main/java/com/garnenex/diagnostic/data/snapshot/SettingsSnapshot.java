/*
 * Runs the device-state, power-profile, audio and Bluetooth collectors for the snapshot date. It
 * then passes every stored setting from SettingDao to the sink and records the elapsed-realtime
 * clock.
 */
package com.garnenex.diagnostic.data.snapshot;

import android.content.Context;
import android.os.SystemClock;

import com.garnenex.base.util.CrashReporter;
import com.garnenex.diagnostic.data.collectors.AudioSnapshot;
import com.garnenex.diagnostic.data.collectors.BluetoothSnapshot;
import com.garnenex.diagnostic.data.collectors.DeviceStateSnapshot;
import com.garnenex.diagnostic.data.collectors.PowerProfileSnapshot;
import com.garnenex.diagnostic.data.dao.SettingDao;
import com.garnenex.diagnostic.data.model.Setting;

import java.sql.SQLException;
import java.util.Date;

/**
 * Snapshot of miscellaneous system settings.
 */
public final class SettingsSnapshot extends SnapshotTask {
	boolean includeCreatedAt = false;

	public SettingsSnapshot(Context context, Date date, boolean includeCreatedAt) {
		super(context, date, "settings_snapshot");

	}

	@Override
	protected final void collect() {
		try {
			DeviceStateSnapshot.getInstance(this.context).collect(this.date);
			PowerProfileSnapshot.getInstance(this.context).collect(this.date);

			new AudioSnapshot(context).collect(date);
			new BluetoothSnapshot(context).collect(date);

			for (Setting setting : SettingDao.getAllSettings()) {
				if (includeCreatedAt)
					setting.setCreatedAt(date);
				recordSetting(setting);
			}

			// elapsedRealtime gives milliseconds since boot, and multiplying by 1000 gives
			// microseconds: 5000 ms becomes 5000000.
			final long timeRealtimeMicros = SystemClock.elapsedRealtime() * 1000;
			recordText("time_realtime", Long.toString(timeRealtimeMicros), null);
		} catch (SQLException e) {
			CrashReporter.getInstance().logError("Unable to record settings snapshot", e);
		}

	}
}
