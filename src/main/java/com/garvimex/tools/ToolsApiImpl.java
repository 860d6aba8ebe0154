package com.garvimex.tools;

import android.content.Context;

import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.base.util.RootDetector;
import com.garvimex.base.helper.ProcessKiller;

/**
 * The application implementation of the {@link ToolsApi}
 *
 */
public final class ToolsApiImpl implements ToolsApi {

    private Context context;
    private RootDetector deviceRootChecker;
    private BatteryDataProvider batteryProvider;

    public ToolsApiImpl(Context context) {
        this.context = context;
        // Both helpers are created once and share the context passed in here.
        this.deviceRootChecker = new RootDetector(context);
        this.batteryProvider = new BatteryDataProvider(context);
    }

    /**
     * Kills background processes of the given package
     *
     * @param packageName a package name of a process to be removed.
     * @see ToolsApi#killBackgroundProcesses(String)
     */
    @Override
    public void killBackgroundProcesses(String packageName) {
        ProcessKiller.killProcess(context, packageName);
    }

    /**
     * Cleans all background processes.
     *
     * @see ToolsApi#killAllBackgroundProcesses()
     */
    @Override
    public void killAllBackgroundProcesses() {
        ProcessKiller.killUserProcesses(context);
    }

    /**
     * @see ToolsApi#isDeviceRooted()
     */
    @Override
    public boolean isDeviceRooted() {
        return deviceRootChecker.isRooted();
    }

    /**
     * @see ToolsApi#getCurrentBatteryHealth()
     */
    @Override
    public BatteryInfo.Health getCurrentBatteryHealth() {
        // Reads a fresh battery reading on every call.
        return batteryProvider.getCurrentBatteryInfo().getHealth();
    }
}
