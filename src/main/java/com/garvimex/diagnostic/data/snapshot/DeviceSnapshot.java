package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;
import android.os.Build;

import com.garnenex.common.util.StringUtils;

import java.util.Date;
import java.util.TimeZone;

/**
 * Records the build of the device and its time zone.
 */
public final class DeviceSnapshot extends BaseSnapshot {

    public DeviceSnapshot(Context context, Date date) {
        super(context, date);
    }

    @Override
    protected final void collect() {
        record("build_id", Build.ID);
        record("build_model", Build.MODEL);
        record("build_release", Build.VERSION.RELEASE);
        record("build_sdk", Integer.toString(Build.VERSION.SDK_INT));
        record("build_bootloader", Build.BOOTLOADER);

        String radioVersion = Build.getRadioVersion();
        if (StringUtils.notEmpty(radioVersion) && !radioVersion.equalsIgnoreCase("unknown")) {
            record("radio_version", radioVersion);
        }

        record("time_zone", TimeZone.getDefault().getID());
    }
}
