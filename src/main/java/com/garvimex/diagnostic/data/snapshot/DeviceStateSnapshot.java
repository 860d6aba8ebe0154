package com.garvimex.diagnostic.data.snapshot;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;

import com.garvimex.diagnostic.data.usage.settings.SettingsSource;
import com.garvimex.diagnostic.data.usage.settings.SettingsReaderFactory;

import java.util.Date;
import java.util.List;

/**
 * Records the airplane mode, data roaming and USB debugging settings and whether this app is an
 * active device administrator.
 */
public final class DeviceStateSnapshot extends BaseSnapshot {

    private SettingsSource settingsReader;
    private DevicePolicyManager devicePolicyManager;

    public DeviceStateSnapshot(Context context, Date date) {
        super(context, date);
        settingsReader = SettingsReaderFactory.create(context.getContentResolver());
        devicePolicyManager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    }

    @Override
    protected final void collect() {
        record("airplane_mode", settingsReader.getAirplaneMode());
        record("data_roaming_enabled", settingsReader.getDataRoaming());
        record("adb_enabled", settingsReader.getAdbEnabled());

        // Only an admin component of this app's own package counts.
        boolean deviceAdmin = false;
        if (devicePolicyManager != null) {
            List<ComponentName> admins = devicePolicyManager.getActiveAdmins();
            if (admins != null) {
                for (ComponentName admin : admins) {
                    if (context.getPackageName().equals(admin.getPackageName())) {
                        deviceAdmin = true;
                        break;
                    }
                }
            }
        }
        record("device_admin", deviceAdmin ? "1" : "0");
    }
}
