/*
 * Turns a list of alert codes into alert refreshes: for each code it builds the matching
 * controller together with new instances of every provider that controller needs, wraps it with
 * AlertUpdateController.forSDKAlertController and calls updateAlerts. Codes with no built-in
 * branch are handed to the AlertRegistry, and a registered controller is wrapped with
 * forRegisteredController instead. Nothing is kept between calls, so each call rebuilds battery
 * history, key-value stores and providers from scratch. Codes are processed strictly in array
 * order, one after another.
 */
package com.garvimex.alerts.alert;

import android.content.Context;
import android.os.SystemClock;

import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertRegistration;
import com.garvimex.alerts.AlertRegistry;
import com.garvimex.alerts.alert.base.AlertUpdateController;
import com.garvimex.alerts.controller.StorageCleanerController;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.alerts.data.provider.StorageDataProvider;
import com.garvimex.alerts.data.provider.StorageDataProviderFactory;
import com.garvimex.alerts.data.provider.StorageProvider;
import com.garvimex.alerts.data.provider.StorageProviderFactory;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.data.device.NetworkStateReader;
import com.garvimex.base.data.device.DataLimitCalculator;
import com.garvimex.base.data.device.DataUsageProvider;
import com.garvimex.base.data.device.WhiteListedInsecureNetworks;
import com.garvimex.base.util.DataPlanClock;
import com.garvimex.base.util.RootDetector;
import com.garvimex.diagnostic.battery.BatteryDischargeEstimator;
import com.garvimex.diagnostic.data.usage.BatteryStatsProvider;
import com.garvimex.diagnostic.data.usage.ContentResolverHolder;
import com.garvimex.diagnostic.data.usage.BatteryUsageStore;
import com.garvimex.diagnostic.data.proxy.BatteryStatsType;
import com.garvimex.tools.BatteryBoostManager;

public class AlertControllerFactory {

    /**
     * Passed into every controller and provider built here.
     */
    private final Context context;
    /**
     * Consulted only for codes that none of the built-in branches handle.
     */
    private final AlertRegistry registry;

    public AlertControllerFactory(Context context, AlertRegistry registry) {
        this.context = context;
        this.registry = registry;
    }

    /**
     * A null array throws NullPointerException at the loop, a null entry is skipped, and a
     * duplicate code builds and runs its controller again. Except in the two battery-stats
     * branches, an exception from any branch leaves this method and the remaining codes are not
     * updated.
     */
    public void updateAlerts(AlertCode[] codes) {
        for (AlertCode code : codes) {
            if (code == null) {
                continue;
            }
            if (code.equals(AlertCode.UNUSED_FILES)) {
                UnusedFilesAlertController unusedFilesAlertController = new UnusedFilesAlertController(context);
                AlertUpdateController.forSDKAlertController(unusedFilesAlertController).updateAlerts();
            } else if (code.equals(AlertCode.APP_BATTERY_CONSUMPTION)) {
                // Anything thrown while building the battery-stats objects or updating this alert
                // is caught here, so a failure skips only this code and the loop moves on.
                try {
                    FileKeyValueDao keyValueStore = new FileKeyValueDao(context);
                    final BatteryStatsProvider batteryStatsProvider = new BatteryStatsProvider(context, BatteryStatsType.STATS_SINCE_CHARGED);
                    final BatteryUsageStore batteryUsageStore = new BatteryUsageStore(batteryStatsProvider, keyValueStore);
                    AppBatteryConsumptionAlertController appBatteryConsumptionAlertController = new AppBatteryConsumptionAlertController(context, batteryUsageStore);
                    AlertUpdateController.forSDKAlertController(appBatteryConsumptionAlertController).updateAlerts();
                } catch (Exception e) {
                    AlertControllerFactory.class.getName();
                }

            } else if (code.equals(AlertCode.APP_DATA_USAGE)) {
                // The controller receives a DataUsageProvider plus a DataModelProvider over a new
                // FileKeyValueDao.
                DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(context));
                DataUsageProvider dataUsageProvider = new DataUsageProvider(context);
                AppDataUsageAlertController appDataUsageAlertController = new AppDataUsageAlertController(context, dataUsageProvider, dataModelProvider);
                AlertUpdateController.forSDKAlertController(appDataUsageAlertController).updateAlerts();
            } else if (code.equals(AlertCode.BATTERY_HEALTH)) {
                // Four branches (battery health, low battery, temperature, weak charger) each load
                // their own BatteryHistory under the same "battery_history" name, so a code list
                // holding several of them loads it once per code.
                final BatteryHistory batteryHistory = new BatteryHistory(context, "battery_history").load();
                BatteryHealthAlertController batteryHealthAlertController = new BatteryHealthAlertController(context, batteryHistory);
                AlertUpdateController.forSDKAlertController(batteryHealthAlertController).updateAlerts();
            } else if (code.equals(AlertCode.BATTERY_LOW)) {
                final BatteryHistory batteryHistory = new BatteryHistory(context, "battery_history").load();
                // The low-battery branch has the most dependencies: battery history, device events
                // from DataAccess, the model provider and a BatteryBoostManager all feed the
                // BatteryDischargeEstimator, which the controller gets alongside a
                // BatteryDataProvider.
                DeviceEventDao deviceEventDao = DataAccess.createDeviceEventDao();
                DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(context));
                BatteryDataProvider batteryDataProvider = new BatteryDataProvider(context);
                BatteryBoostManager batteryManager = new BatteryBoostManager(context);
                BatteryDischargeEstimator batteryDischargeEstimator = new BatteryDischargeEstimator(batteryHistory, dataModelProvider, batteryManager, deviceEventDao);
                LowBatteryAlertController lowBatteryAlertController = new LowBatteryAlertController(context, batteryDataProvider, batteryDischargeEstimator, dataModelProvider);
                AlertUpdateController.forSDKAlertController(lowBatteryAlertController).updateAlerts();
            } else if (code.equals(AlertCode.BATTERY_PERFORMANCE)) {
                DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(context));
                BatteryPerformanceAlertController batteryPerformanceAlertController = new BatteryPerformanceAlertController(context, dataModelProvider);
                AlertUpdateController.forSDKAlertController(batteryPerformanceAlertController).updateAlerts();
            } else if (code.equals(AlertCode.BATTERY_TEMPERATURE)) {
                final BatteryHistory batteryHistory = new BatteryHistory(context, "battery_history").load();
                BatteryTemperatureAlertController batteryTemperatureAlertController = new BatteryTemperatureAlertController(context, batteryHistory);
                AlertUpdateController.forSDKAlertController(batteryTemperatureAlertController).updateAlerts();
            } else if (code.equals(AlertCode.DATA_OVERAGE)) {
                final DataModelProvider modelProvider = new DataModelProvider(new FileKeyValueDao(context));
                final DataUsageProvider dataUsageProvider = new DataUsageProvider(context);
                // The data limit calculator combines usage figures with a DataPlanClock, and the
                // controller also gets mobile network info from MobileNetworkInfoProvider.Factory.
                final DataLimitCalculator dataLimitCalculator = new DataLimitCalculator(dataUsageProvider, new DataPlanClock(context));
                DataOverageAlertController dataOverageAlertController = new DataOverageAlertController(context, dataLimitCalculator, MobileNetworkInfoProvider.Factory.create(context), modelProvider);
                AlertUpdateController.forSDKAlertController(dataOverageAlertController).updateAlerts();
            } else if (code.equals(AlertCode.INSECURE_WIFI)) {
                // The insecure Wi-Fi controller reads network state and a list of whitelisted
                // networks backed by a file key-value store.
                InsecureWifiAlertController insecureWifiAlertController = new InsecureWifiAlertController(context, new NetworkStateReader(context), new WhiteListedInsecureNetworks(new FileKeyValueDao(context)));
                AlertUpdateController.forSDKAlertController(insecureWifiAlertController).updateAlerts();
            } else if (code.equals(AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION)) {

                // Same failure handling as the app battery branch: any exception is swallowed and
                // the next code is processed.
                try {
                    FileKeyValueDao keyValueStore = new FileKeyValueDao(context);
                    final BatteryStatsProvider batteryStatsProvider = new BatteryStatsProvider(context, BatteryStatsType.STATS_SINCE_CHARGED);
                    // Here one FileKeyValueDao is shared by the DataModelProvider and the
                    // BatteryUsageStore.
                    DataModelProvider dataModelProvider = new DataModelProvider(keyValueStore);
                    final BatteryUsageStore batteryUsageStore = new BatteryUsageStore(batteryStatsProvider, keyValueStore);
                    ContentResolverHolder contentResolverHolder = new ContentResolverHolder(context.getContentResolver());
                    PoorSignalBatteryConsumptionAlertController poorSignalBatteryConsumptionAlertController = new PoorSignalBatteryConsumptionAlertController(context, batteryUsageStore, contentResolverHolder, dataModelProvider);
                    AlertUpdateController.forSDKAlertController(poorSignalBatteryConsumptionAlertController).updateAlerts();
                } catch (Exception e) {
                    AlertControllerFactory.class.getName();
                }


            } else if (code.equals(AlertCode.RAPID_POWER)) {
                // The rapid power controller reads device events from DataAccess together with the
                // stored model.
                DeviceEventDao deviceEventDao = DataAccess.createDeviceEventDao();
                DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(context));
                RapidPowerAlertController rapidPowerAlertController = new RapidPowerAlertController(context, deviceEventDao, dataModelProvider);
                AlertUpdateController.forSDKAlertController(rapidPowerAlertController).updateAlerts();
            } else if (code.equals(AlertCode.REBOOT)) {
                DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(context));
                // elapsedRealtime is milliseconds since boot, sleep included, sampled once here so
                // the controller sees the uptime at the moment of this call; for example 90000
                // means the device booted 90 seconds ago.
                long systemElapsedTime = SystemClock.elapsedRealtime();
                RebootAlertController rebootAlertController = new RebootAlertController(context, systemElapsedTime, dataModelProvider);
                AlertUpdateController.forSDKAlertController(rebootAlertController).updateAlerts();
            } else if (code.equals(AlertCode.ROOTED)) {
                // The rooted check needs only a RootDetector; RootedAlert itself carries no data.
                RootedAlertController rootedAlertController = new RootedAlertController(context, new RootDetector(context));
                AlertUpdateController.forSDKAlertController(rootedAlertController).updateAlerts();
            } else if (code.equals(AlertCode.STORAGE)) {
                DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(context));
                StorageProviderFactory storageProviderFactory = new StorageProviderFactory(context);
                // The storage branch builds a chain: the factory picks a StorageProvider, which
                // with the storage data provider and the ModelCache from getInstance forms a
                // StorageCleanerController that is handed to the low-storage controller.
                StorageProvider storageProvider = storageProviderFactory.getProvider();
                StorageDataProvider storageDataProvider = StorageDataProviderFactory.get(context);
                ModelCache modelCache = ModelCache.getInstance(context);
                StorageCleanerController storageCleanerController = new StorageCleanerController(storageProvider, storageDataProvider, modelCache);
                LowStorageAlertController lowStorageAlertController = new LowStorageAlertController(context, storageCleanerController, dataModelProvider);
                AlertUpdateController.forSDKAlertController(lowStorageAlertController).updateAlerts();
            } else if (code.equals(AlertCode.WEAK_CHARGER)) {
                final BatteryHistory batteryHistory = new BatteryHistory(context, "battery_history").load();
                DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(context));
                WeakChargerAlertController weakChargerAlertController = new WeakChargerAlertController(context, batteryHistory, dataModelProvider);
                AlertUpdateController.forSDKAlertController(weakChargerAlertController).updateAlerts();
            } else {
                // Any other code is looked up in the registry; when nothing is registered for it
                // the code is ignored without error.
                AlertRegistration registeredController = registry.controllerForAlertCode(code);
                if (registeredController != null) {
                    AlertUpdateController alertUpdateController = AlertUpdateController.forRegisteredController(context, registeredController);
                    alertUpdateController.updateAlerts();
                }
            }
        }
    }
}
