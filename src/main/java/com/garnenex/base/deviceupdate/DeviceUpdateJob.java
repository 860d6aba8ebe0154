package com.garnenex.base.deviceupdate;

import android.os.Bundle;

import com.garnenex.base.job.DailyUpdateJob;
import com.garnenex.dm.async.AsyncCommand;

import org.json.JSONException;

/**
 * The push command "CheckinCommand": runs the daily check-in once, now.
 */
public final class DeviceUpdateJob extends AsyncCommand {

    private DeviceUpdateJob() throws JSONException {
    }

    public static AsyncCommand create(Bundle bundle) throws JSONException {
        return new DeviceUpdateJob();
    }

    @Override
    public void execute() {
        DailyUpdateJob.scheduleOnce();
    }
}
