/*
 * Device maintenance operations: root detection, killing background processes for all apps or for
 * one package, and reading battery health.
 */
package com.garvimex.tools;

import com.garvimex.alerts.data.model.BatteryInfo;

public interface ToolsApi {

    boolean isDeviceRooted();

    void killAllBackgroundProcesses();

    void killBackgroundProcesses(String packageName);

    BatteryInfo.Health getCurrentBatteryHealth();
}
