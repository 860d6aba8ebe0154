/*
 * Reacts to feature changes by scheduling DeviceManagementFeatureJob, which reapplies command
 * registration against the current flags. Registration also schedules that job once and adds a
 * DeviceStatusRequestHandler to the shared ListenerRegistry.
 */
package com.garnenex.dm.module;

import android.content.Context;

import com.garnenex.base.helper.ListenerRegistry;
import com.garnenex.base.module.FeatureChangeListener;
import com.garnenex.dm.update.DeviceStatusRequestHandler;

public class DeviceManagementFeatureListener extends FeatureChangeListener {

    public DeviceManagementFeatureListener() {
    }

    @Override
    public final void onRegister(Context context) {
        DeviceManagementFeatureJob.schedule();
        ListenerRegistry.getInstance().addListener(new DeviceStatusRequestHandler());

    }

    @Override
    public final void onFeatureChanged() {
        DeviceManagementFeatureJob.schedule();
    }
}
