/*
 * Records a boot or shutdown device event and then refreshes network traffic stats, returning the
 * job result. The public constructor builds the real dependencies from the context. runForAction
 * branches on the broadcast action string and writes the event through the DAO. It then tries the
 * traffic update for any action, and the result of that update alone decides whether the job
 * succeeds or fails.
 */
package com.garvimex.dm.job;

import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.Job;
import com.garnenex.common.helper.LogHelper;
import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.usage.collector.TrafficUpdater;
import com.garvimex.dm.deps.PowerEventDependencies;

import java.io.IOException;
import java.util.Date;

import org.json.JSONObject;

public class DevicePowerWorker {

    private PowerEventDependencies dependencies;
    private TrafficUpdater networkStatsUpdater;
    private LogHelper logger;

    public DevicePowerWorker(Context context) {
        this(
            new PowerEventDependencies(DataAccess.createDeviceEventDao(), new BatteryDataProvider(context)),
            TrafficUpdater.create(context),
            new LogHelper(DevicePowerWorker.class)
        );
    }

    private DevicePowerWorker(PowerEventDependencies dependencies, TrafficUpdater networkStatsUpdater, LogHelper logger) {
        this.dependencies = dependencies;
        this.networkStatsUpdater = networkStatsUpdater;
        this.logger = logger;
    }

    public final Job.Result runForAction(String actionName) {
        logger.info("Running device power job");

        // actionName must not be null; any action other than boot or shutdown records no event.
        if (actionName.equals(Intent.ACTION_BOOT_COMPLETED)) {
            dependencies.deviceEventDao.createDeviceEvent("BootEvent");
        } else if (actionName.equals(Intent.ACTION_SHUTDOWN)) {
            PowerEventDependencies info = this.dependencies;
            BatteryInfo powerState = info.batteryDataProvider.getCurrentBatteryInfo();
            // With no current battery info the shutdown event is skipped; otherwise it stores the
            // battery state as JSON, stamped with the current time.
            if (powerState != null) {
                JSONObject jsonObject = powerState.toJson();
                info.deviceEventDao.createDeviceEvent("ShutdownEvent", jsonObject, new Date());
            }
        }

        try {
            this.networkStatsUpdater.update();
            return Job.Result.SUCCESS;
        } catch (IOException ex) {
            logger.error("Error updating network stats", ex);

            return Job.Result.FAILURE;
        }
    }
}
