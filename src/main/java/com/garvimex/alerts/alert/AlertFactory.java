/*
 * Maps each built-in alert code to a constructor for its Alert subclass and builds the alert for
 * an AlertData record. The map is filled once in a static block, and getAlert looks up the
 * record's code, calling the matching constructor or falling back to CustomAlert when the code has
 * no entry.
 */
package com.garvimex.alerts.alert;

import android.content.Context;

import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.alerts.AppBatteryConsumptionAlert;
import com.garvimex.alerts.AppDataUsageAlert;
import com.garvimex.alerts.BatteryHealthAlert;
import com.garvimex.alerts.BatteryPerformanceAlert;
import com.garvimex.alerts.BatteryTemperatureAlert;
import com.garvimex.alerts.CustomAlert;
import com.garvimex.alerts.DataOverageAlert;
import com.garvimex.alerts.InsecureWifiAlert;
import com.garvimex.alerts.LowBatteryAlert;
import com.garvimex.alerts.LowStorageAlert;
import com.garvimex.alerts.PoorSignalBatteryConsumptionAlert;
import com.garvimex.alerts.RapidPowerAlert;
import com.garvimex.alerts.RebootAlert;
import com.garvimex.alerts.RootedAlert;
import com.garvimex.alerts.UnusedFilesAlert;
import com.garvimex.alerts.WeakChargerAlert;
import com.garvimex.alerts.data.model.AlertData;

import java.util.HashMap;
import java.util.Map;

public class AlertFactory {

    /**
     * A local functional interface is needed because the constructors throw the checked
     * AlertException, which java.util.function types cannot declare.
     */
    private interface AlertCreator {
        Alert create(Context c, AlertData d) throws AlertsApi.AlertException;
    }

    /**
     * Written only in the static block below and read by getAlert afterwards; fifteen codes are
     * registered.
     */
    private static final Map<AlertCode, AlertCreator> factories;

    static {
        factories = new HashMap<>();
        factories.put(AlertCode.STORAGE, (c, d) -> new LowStorageAlert(c, d));
        factories.put(AlertCode.ROOTED, (c, d) -> new RootedAlert(c, d));
        factories.put(AlertCode.BATTERY_HEALTH, (c, d) -> new BatteryHealthAlert(c, d));
        factories.put(AlertCode.BATTERY_PERFORMANCE, (c, d) -> new BatteryPerformanceAlert(c, d));
        factories.put(AlertCode.BATTERY_TEMPERATURE, (c, d) -> new BatteryTemperatureAlert(c, d));
        factories.put(AlertCode.RAPID_POWER, (c, d) -> new RapidPowerAlert(c, d));
        factories.put(AlertCode.REBOOT, (c, d) -> new RebootAlert(c, d));
        factories.put(AlertCode.INSECURE_WIFI, (c, d) -> new InsecureWifiAlert(c, d));
        factories.put(AlertCode.APP_DATA_USAGE, (c, d) -> new AppDataUsageAlert(c, d));
        factories.put(AlertCode.DATA_OVERAGE, (c, d) -> new DataOverageAlert(c, d));
        factories.put(AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION, (c, d) -> new PoorSignalBatteryConsumptionAlert(c, d));
        factories.put(AlertCode.APP_BATTERY_CONSUMPTION, (c, d) -> new AppBatteryConsumptionAlert(c, d));
        factories.put(AlertCode.BATTERY_LOW, (c, d) -> new LowBatteryAlert(c, d));
        factories.put(AlertCode.WEAK_CHARGER, (c, d) -> new WeakChargerAlert(c, d));
        factories.put(AlertCode.UNUSED_FILES, (c, d) -> new UnusedFilesAlert(c, d));
    }

    /**
     * A null data throws NullPointerException; a null or unregistered code yields a CustomAlert,
     * since HashMap accepts null lookups and no null key is stored; an AlertException from a
     * constructor propagates to the caller.
     */
    public static Alert getAlert(final Context context, final AlertData data) throws AlertsApi.AlertException {
        AlertCode code = data.getCode();
        if (factories.containsKey(code)) {
            return factories.get(code).create(context, data);
        }
        // CustomAlert is the catch-all, so every code gets an Alert unless a constructor throws.
        return new CustomAlert(context, data);
    }

}
