/*
 * Provides debug entry points that schedule the heartbeat and upload jobs right away, clear all
 * active alerts, log every scheduled job request and force individual alerts. Each force method
 * starts by expiring any active alert with its code through the shared AlertDao. It then builds
 * the matching controller with stubbed inputs or a check overridden to return true, wraps it with
 * AlertUpdateController.forSDKAlertController and calls updateAlerts. forceAppDataAlert does the
 * last step only when it finds a qualifying installed app. The JobManager is created in the
 * constructor, before any of these methods can run.
 */
package com.garvimex.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Process;
import android.os.SystemClock;
import android.text.format.DateUtils;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.StringUtils;
import com.garvimex.heartbeat.ImmediateHeartbeatJob;
import com.garvimex.alerts.alert.AppBatteryConsumptionAlertController;
import com.garvimex.alerts.alert.AppDataUsageAlertController;
import com.garvimex.alerts.alert.BatteryHealthAlertController;
import com.garvimex.alerts.alert.BatteryHistory;
import com.garvimex.alerts.alert.BatteryPerformanceAlertController;
import com.garvimex.alerts.alert.BatteryTemperatureAlertController;
import com.garvimex.alerts.alert.DataOverageAlertController;
import com.garvimex.alerts.alert.InsecureWifiAlertController;
import com.garvimex.alerts.alert.LowBatteryAlertController;
import com.garvimex.alerts.alert.LowStorageAlertController;
import com.garvimex.alerts.alert.PoorSignalBatteryConsumptionAlertController;
import com.garvimex.alerts.alert.RapidPowerAlertController;
import com.garvimex.alerts.alert.RebootAlertController;
import com.garvimex.alerts.alert.RootedAlertController;
import com.garvimex.alerts.alert.UnusedFilesAlertController;
import com.garvimex.alerts.alert.WeakChargerAlertController;
import com.garvimex.alerts.alert.base.AlertUpdateController;
import com.garvimex.alerts.controller.StorageCleanerController;
import com.garvimex.alerts.data.dao.AlertDao;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.model.ChargingType;
import com.garvimex.alerts.data.model.DeviceStorage;
import com.garvimex.alerts.data.model.FilesStorageUsage;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.alerts.data.provider.StorageDataProviderFactory;
import com.garvimex.alerts.data.provider.StorageProviderFactory;
import com.garvimex.alerts.job.ThirtyMinuteHeartBeatJob;
import com.garvimex.base.controller.AppDescription;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.data.device.DataLimitCalculator;
import com.garvimex.base.data.device.DataUsageProvider;
import com.garvimex.base.data.device.NetworkStateReader;
import com.garvimex.base.data.device.WhiteListedInsecureNetworks;
import com.garvimex.base.data.usage.traffic.TrafficTotals;
import com.garvimex.base.util.DataPlanClock;
import com.garvimex.base.util.RootDetector;
import com.garvimex.base.helper.AlertHelper;
import com.garvimex.base.helper.FlagPreferences;
import com.garvimex.base.update.events.SnapshotManager;
import com.garvimex.base.update.job.MetricUploadJob;
import com.garvimex.diagnostic.appusage.model.UnusedApp;
import com.garvimex.diagnostic.battery.BatteryDischargeEstimator;
import com.garvimex.diagnostic.helper.PowerEstimateBuilder;
import com.garvimex.diagnostic.data.model.UsageInterval;
import com.garvimex.diagnostic.data.usage.ContentResolverHolder;
import com.garvimex.diagnostic.data.usage.BatteryUsageStore;
import com.garvimex.diagnostic.data.proxy.BatteryUser;
import com.garvimex.appinventory.data.AppDatabaseHelper;
import com.garvimex.appinventory.data.dao.DbAppRepository;
import com.garvimex.ml.classification.LinearClassificationModel;
import com.garvimex.tools.BatteryBoostManager;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.data.UnusedFile;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Debugging {
    /**
     * Used to build every controller, scheduler, provider and preference reader below; the
     * instance holds whatever Context it is given.
     */
    private Context context;
    /**
     * Every force method expires its alert code through this DAO before running a controller, and
     * clearAlerts expires all active alerts through it.
     */
    private AlertDao alertDao;
    /**
     * Shared event store handed to the rapid-power controller and to the discharge estimator in
     * forceLowBatteryAlert.
     */
    private DeviceEventDao deviceEventDao;

    /**
     * Public entry point; it takes both DAOs from DataAccess, while the private constructor lets
     * them be supplied directly.
     */
    public Debugging(Context context) {
        this(context, DataAccess.createAlertDao(), DataAccess.createDeviceEventDao());
    }

    private Debugging(Context context, AlertDao alertDao, DeviceEventDao deviceEventDao) {
        this.context = context;
        this.alertDao = alertDao;
        this.deviceEventDao = deviceEventDao;
        // Called for its side effect on a context-bound object before any force method runs.
        // logAllJobRequests calls the same JobManager.create(context) again later.
        JobManager.create(context);
    }

    /**
     * Schedules the daily heartbeat job to run immediately.
     */
    public void runDailyHeartbeat() {
        ImmediateHeartbeatJob.scheduleImmediate();
    }

    public void forceUpload() {
        // The snapshot call returns before the upload is scheduled, so the order of these two
        // steps matters if the upload is to include it.
        SnapshotManager.takeSnapshot(context);
        // The wifi-only flag is read from the upload_wifi_only preference, with the
        // sdk_metric_upload_on_wifi_only resource value passed as its default.
        MetricUploadJob.scheduleImmediateUpload(
                new FlagPreferences(context)
                        .getBoolean("upload_wifi_only",
                                context.getResources()
                                        .getBoolean(R.bool.sdk_metric_upload_on_wifi_only)));
    }

    public void clearAlerts() {
        // Walks the active alerts in priority order and expires each by its code; with no active
        // alerts the loop does nothing.
        for (AlertData a : alertDao.queryForActivePriorityOrdered()) {
            alertDao.expireByCode(a.getCode(), true);
        }
        // A single change broadcast after the loop rather than one per alert; it is sent even when
        // nothing was expired.
        AlertHelper.sendAlertChanged(context);
    }

    /**
     * Schedules the 30-minute heartbeat job to run immediately.
     */
    public void runHeartbeat() {
        ThirtyMinuteHeartBeatJob.scheduleImmediately();
    }

    public void forceRebootAlert() {
        // Expires any active reboot alert first, so the controller below runs with none of that
        // code active.
        alertDao.expireByCode(AlertCode.REBOOT, true);
        // Passes the current uptime and overrides isRebootLikely to return true, so the
        // controller's reboot check answers yes regardless of device state.
        AlertUpdateController.forSDKAlertController(
                new RebootAlertController(context, SystemClock.elapsedRealtime(),
                        new DataModelProvider(new FileKeyValueDao(context))) {
                    @Override
                    protected boolean isRebootLikely() {
                        return true;
                    }
                }).updateAlerts();
    }

    public void forceWeakChargeAlert() {
        alertDao.expireByCode(AlertCode.WEAK_CHARGER, true);

        // The second argument is a new random string on each call, unlike the one-argument
        // BatteryHistory used in forceLowBatteryAlert.
        BatteryHistory history =
                new BatteryHistory(context, String.valueOf(Math.random()));
        // Two samples: the second is stamped ten minutes ahead of now and its second argument
        // drops from 1000 to -100, while the other values stay the same.
        history.add(System.currentTimeMillis(), 1000, 1000, 0x10c0, BatteryManager.BATTERY_HEALTH_GOOD);
        history.add(System.currentTimeMillis() + 10 * DateUtils.MINUTE_IN_MILLIS, -100, 1000, 0x10c0,
                BatteryManager.BATTERY_HEALTH_GOOD);
        // No method is overridden here; the controller gets only the two samples above and a real
        // model provider.
        AlertUpdateController.forSDKAlertController(
                new WeakChargerAlertController(context, history,
                        new DataModelProvider(new FileKeyValueDao(context)))
        ).updateAlerts();
    }

    /**
     * Two identical samples ten minutes apart, ending now. Only the last argument,
     * BATTERY_HEALTH_DEAD, differs from the other battery histories here.
     */
    public void forceBatteryHealthAlert() {
        alertDao.expireByCode(AlertCode.BATTERY_HEALTH, true);

        BatteryHistory history =
                new BatteryHistory(context, String.valueOf(Math.random()));
        history.add(System.currentTimeMillis() - 10 * DateUtils.MINUTE_IN_MILLIS, 10, 1000, 0x10c0,
                BatteryManager.BATTERY_HEALTH_DEAD);
        history.add(System.currentTimeMillis(), 10, 1000, 0x10c0,
                BatteryManager.BATTERY_HEALTH_DEAD);
        // Built from the history alone, with no model provider.
        AlertUpdateController.forSDKAlertController(
                new BatteryHealthAlertController(context, history)
        ).updateAlerts();
    }

    public void forceHighBatteryTempAlert() {
        alertDao.expireByCode(AlertCode.BATTERY_TEMPERATURE, true);

        BatteryHistory history =
                new BatteryHistory(context, String.valueOf(Math.random()));
        // The current sample is added before one stamped at time 0, so samples are not added in
        // time order; the third argument is 1000 in both.
        history.add(System.currentTimeMillis(), 10, 1000, 0x10c0, BatteryManager.BATTERY_HEALTH_GOOD);
        history.add(0, 10, 1000, 0x10c0, BatteryManager.BATTERY_HEALTH_GOOD);
        AlertUpdateController.forSDKAlertController(
                new BatteryTemperatureAlertController(context, history)
        ).updateAlerts();
    }

    public void forceLowBatteryTempAlert() {
        // Shares the BATTERY_TEMPERATURE code with forceHighBatteryTempAlert, so running either
        // one expires an active alert raised by the other.
        alertDao.expireByCode(AlertCode.BATTERY_TEMPERATURE, true);

        BatteryHistory history =
                new BatteryHistory(context, String.valueOf(Math.random()));
        // Same two samples as forceHighBatteryTempAlert except the third argument, -10 instead of
        // 1000.
        history.add(System.currentTimeMillis(), 10, -10, 0x10c0, BatteryManager.BATTERY_HEALTH_GOOD);
        history.add(0, 10, -10, 0x10c0, BatteryManager.BATTERY_HEALTH_GOOD);
        AlertUpdateController.forSDKAlertController(
                new BatteryTemperatureAlertController(context, history)
        ).updateAlerts();
    }

    public void forceRapidPowerAlert() {
        alertDao.expireByCode(AlertCode.RAPID_POWER, true);

        // Only isRapidPower is overridden to return true; the event DAO is the one shared by this
        // object.
        AlertUpdateController.forSDKAlertController(
                new RapidPowerAlertController(context, deviceEventDao,
                        new DataModelProvider(new FileKeyValueDao(context))) {
                    @Override
                    protected boolean isRapidPower() {
                        return true;
                    }
                }).updateAlerts();

    }

    public void forceLowStorageAlert() {
        alertDao.expireByCode(AlertCode.STORAGE, true);
        // The cleaner is built from real storage providers and the shared ModelCache; only the
        // low-storage decision below is forced.
        StorageProviderFactory factory = new StorageProviderFactory(context);
        final StorageCleanerController storageCleaner = new StorageCleanerController(
                factory.getProvider(),
                StorageDataProviderFactory.get(context),
                ModelCache.getInstance(context));

        AlertUpdateController.forSDKAlertController(
                new LowStorageAlertController(
                        context,
                        storageCleaner,
                        new DataModelProvider(new FileKeyValueDao(context))) {
                    @Override
                    protected boolean isStorageLow() {
                        return true;
                    }
                }).updateAlerts();
    }

    public void forceInsecureWifiAlert() {
        alertDao.expireByCode(AlertCode.INSECURE_WIFI, true);

        // shouldAlert is overridden to return true, while the network reader and the whitelist are
        // real objects built from the current context.
        AlertUpdateController.forSDKAlertController(
                new InsecureWifiAlertController(
                        context,
                        new NetworkStateReader(context),
                        new WhiteListedInsecureNetworks(new FileKeyValueDao(context))) {
                    @Override
                    protected boolean shouldAlert() {
                        return true;
                    }
                }
        ).updateAlerts();
    }

    public void forceRootedAlert() {
        alertDao.expireByCode(AlertCode.ROOTED, true);

        AlertUpdateController.forSDKAlertController(
                new RootedAlertController(context, new RootDetector(context)) {
                    @Override
                    public boolean isDeviceRooted() {
                        return true;
                    }
                }
        ).updateAlerts();
    }

    public void forceAppDataAlert() {
        alertDao.expireByCode(AlertCode.APP_DATA_USAGE, true);
        // Everything after the expiry sits in this try; any exception is caught and dropped, so a
        // failed run can end with the old alert expired and no new one raised.
        try {
            // Stays null when there is no package manager or no installed app passes the filter,
            // and then no controller runs.
            ApplicationInfo app = null;
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                String myPackage = context.getPackageName();

                // First enabled non-system com.facebook app, otherwise the last enabled non-system app
                for (ApplicationInfo appInfo : packageManager.getInstalledApplications(0)) {
                    // Skips this app's own package (compared ignoring case), disabled apps and
                    // apps running as the system uid.
                    if (!myPackage.equalsIgnoreCase(appInfo.packageName)
                            && appInfo.enabled && appInfo.uid != Process.SYSTEM_UID) {
                        if (StringUtils.isEmpty("com.facebook") || appInfo.packageName.startsWith("com.facebook")) {
                            app = appInfo;
                            break;
                        } else {
                            app = appInfo;
                        }
                    }
                }
            }
            if (app != null) {
                AlertUpdateController.forSDKAlertController(
                        new AppDataUsageAlertController(context, new DataUsageProvider(context) {
                            @Override
                            public Map<Integer, TrafficTotals> getUsageByInterface(long min) throws IOException {
                                TrafficTotals traffic = new TrafficTotals(DataUnits.GB.getValue(), DataUnits.GB.getValue());
                                Map<Integer, TrafficTotals> trafficMap = new HashMap<>(1);
                                trafficMap.put(1001, traffic);
                                return trafficMap;
                            }
                        },
                                new DataModelProvider(new FileKeyValueDao(context))) {
                            @Override
                            protected boolean loadAppInfo() {
                                return true;
                            }
                        }
                ).updateAlerts();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

    public void forceBatteryPerformanceAlert() {
        alertDao.expireByCode(AlertCode.BATTERY_PERFORMANCE, true);

        AlertUpdateController.forSDKAlertController(
                new BatteryPerformanceAlertController(context, new DataModelProvider(
                        new FileKeyValueDao(context))) {
                    @Override
                    protected boolean shouldAlert() {
                        return true;
                    }
                }
        ).updateAlerts();
    }

    public void forceDataOverageAlert() {
        alertDao.expireByCode(AlertCode.DATA_OVERAGE, true);
        // The real usage provider and plan clock are passed to the calculator, but the four
        // overridden getters below return fixed values.
        DataUsageProvider usageProvider = new DataUsageProvider(context);
        DataPlanClock clock = new DataPlanClock(context);
        AlertUpdateController.forSDKAlertController(
                new DataOverageAlertController(
                        context,
                        new DataLimitCalculator(usageProvider, clock) {
                            @Override
                            public long getLimitBytes() {
                                // 2 × 1024 × 1024 × 1024 = 2,147,483,648 bytes, labelled "2 GB" by
                                // formatLimit.
                                return 2L * 1024L * 1024L * 1024L;
                            }

                            @Override
                            public String formatLimit(Locale locale) {
                                return "2 GB";
                            }

                            @Override
                            public long getBytesUsedSinceReset() {
                                // 2,093,796,556 of the 2,147,483,648-byte limit is 97.5% used,
                                // leaving 53,687,092 bytes.
                                return 2093796556L;
                            }

                            @Override
                            public double getDailyAverage() {
                                return 32D / 100D;
                            }
                        },
                        MobileNetworkInfoProvider.Factory.create(context),
                        new DataModelProvider(new FileKeyValueDao(context))
                ) {
                    @Override
                    protected boolean isFirstThresholdReached() {
                        // The first threshold counts as reached exactly when
                        // isSecondThresholdReached returns false, so the two checks do not both
                        // return true.
                        return !isSecondThresholdReached();
                    }
                }
        ).updateAlerts();
    }

    public void forcePoorSignalBatteryConsumptionAlert() {
        alertDao.expireByCode(AlertCode.POOR_SIGNAL_BATTERY_CONSUMPTION, true);

        DataModelProvider modelProvider = new DataModelProvider(new FileKeyValueDao(context));
        // The absolute intercept plus 0.05; an intercept of -0.30 gives 0.35. The cast throws
        // ClassCastException if the model is another type, and nothing here catches it.
        final double goodPrediction = Math.abs(
                ((LinearClassificationModel)
                        modelProvider.getPoorSignalBatteryConsumption().getPredictionModel())
                        .getIntercept()) + 0.05;

        BatteryUsageStore usageStore =
                new BatteryUsageStore(null, new FileKeyValueDao(context)) {
                    @Override
                    public UsageInterval getLastRecord() {
                        PowerEstimateBuilder powerEstimateBuilder = new PowerEstimateBuilder()
                                .fillDefaults()
                                .useLastThirtyMinutes()
                                .addDrain(BatteryUser.DrainType.CELL, goodPrediction)
                                .addDrain(BatteryUser.DrainType.OS, 0.04);
                        // Record type 1 here, 2 in forceAppBatteryConsumptionAlert.
                        powerEstimateBuilder.recordType = 1;
                        return powerEstimateBuilder.build();
                    }
                };

        // The same modelProvider that supplied the intercept goes to the controller, so both read
        // one model.
        AlertUpdateController.forSDKAlertController(
                new PoorSignalBatteryConsumptionAlertController(
                        context,
                        usageStore,
                        new ContentResolverHolder(context.getContentResolver()),
                        modelProvider
                )
        ).updateAlerts();
    }


    public void forceAppBatteryConsumptionAlert() {
        alertDao.expireByCode(AlertCode.APP_BATTERY_CONSUMPTION, true);

        // One FileKeyValueDao is shared by the model provider and the usage store, while
        // forcePoorSignalBatteryConsumptionAlert creates two.
        FileKeyValueDao fileKeyValueDao = new FileKeyValueDao(context);
        DataModelProvider modelProvider = new DataModelProvider(fileKeyValueDao);
        final double goodPrediction = Math.abs(
                        ((LinearClassificationModel)
                                modelProvider.getAppBatteryConsumption().getPredictionModel()).getIntercept()) + 0.05;

        BatteryUsageStore usageStore =
                new BatteryUsageStore(null, fileKeyValueDao) {
                    @Override
                    public UsageInterval getLastRecord() {
                        PowerEstimateBuilder powerEstimateBuilder = new PowerEstimateBuilder()
                                .fillDefaults()
                                .useLastThirtyMinutes()
                                .addDrain(BatteryUser.DrainType.OS, 0.04);
                        // The app scan runs inside getLastRecord, so it is repeated on every call
                        // rather than once when the method starts.
                        ApplicationInfo app = null;
                        PackageManager packageManager = context.getPackageManager();
                        if (packageManager != null) {
                            String myPackage = context.getPackageName();

                            // First enabled non-system com.facebook app, otherwise the last enabled non-system app
                            for (ApplicationInfo appInfo : packageManager.getInstalledApplications(0)) {
                                if (!myPackage.equalsIgnoreCase(appInfo.packageName)
                                        && appInfo.enabled && appInfo.uid != Process.SYSTEM_UID) {
                                    if (StringUtils.isEmpty("com.facebook") || appInfo.packageName.startsWith("com.facebook")) {
                                        app = appInfo;
                                        break;
                                    } else {
                                        app = appInfo;
                                    }
                                }
                            }
                        }
                        // With no qualifying app the record has only the defaults and the 0.04 OS
                        // drain, and no app fields are set.
                        if (app != null) {
                            CharSequence label = app.loadLabel(context.getPackageManager());
                            String packageName = app.packageName;
                            // A null label becomes an empty display name.
                            String name = label == null ? "" : label.toString();
                            // One app user whose share is goodPrediction, identified by the found
                            // app's package name and label.
                            powerEstimateBuilder.appUserCount = 1;
                            powerEstimateBuilder.percent = goodPrediction;
                            powerEstimateBuilder.packageName = packageName;
                            powerEstimateBuilder.displayName = name;
                        }
                        powerEstimateBuilder.recordType = 2;
                        return powerEstimateBuilder.build();
                    }
                };

        // Real app repository from AppDatabaseHelper; fillAppDetails is forced to return true
        // below.
        DbAppRepository appRepository = AppDatabaseHelper.createDao();
        AlertUpdateController.forSDKAlertController(
                new AppBatteryConsumptionAlertController(
                        context,
                        usageStore,
                        appRepository,
                        modelProvider
                ) {
                    @Override
                    protected boolean fillAppDetails() {
                        return true;
                    }
                }
        ).updateAlerts();
    }

    public void forceLowBatteryAlert() {
        alertDao.expireByCode(AlertCode.BATTERY_LOW, true);
        // The timestamp is taken once, so every call to getCurrentBatteryInfo returns the same
        // instant and values.
        final BatteryInfo info = new BatteryInfo(
                System.currentTimeMillis(),
                false,
                "My technology",
                ChargingType.UNPLUGGED,
                BatteryInfo.Status.DISCHARGING,
                BatteryInfo.Health.DEAD,
                10, 100, 1000, 9999, true, Integer.MIN_VALUE, Integer.MIN_VALUE);
        // Only getCurrentBatteryInfo is stubbed, returning the fixed info above.
        BatteryDataProvider dataProvider =
                new BatteryDataProvider(context) {
                    @Override
                    public BatteryInfo getCurrentBatteryInfo() {
                        return info;
                    }
                };
        // The estimator uses the one-argument BatteryHistory and a real BatteryBoostManager, with
        // its own DataModelProvider separate from the controller's.
        BatteryDischargeEstimator estimator =
                new BatteryDischargeEstimator(
                        new BatteryHistory(context),
                        new DataModelProvider(new FileKeyValueDao(context)),
                        new BatteryBoostManager(context),
                        deviceEventDao);
        AlertUpdateController.forSDKAlertController(
                new LowBatteryAlertController(
                        context,
                        dataProvider,
                        estimator,
                        new DataModelProvider(new FileKeyValueDao(context)))
        ).updateAlerts();
    }

    public void forceUnusedFilesAlert() {
        alertDao.expireByCode(AlertCode.UNUSED_FILES, true);

        // Stub storage in which only getUnusedFiles returns data; the refresh and clear methods do
        // nothing and the other getters return null, zero or empty collections.
        StorageApi storageApi = new StorageApi() {

            @Override
            public void refreshDeviceStorage() {
            }

            @Override
            public DeviceStorage getDeviceStorage() {
                return null;
            }

            @Override
            public FilesStorageUsage getFileStorageUsage() {
                return null;
            }

            @Override
            public long getOthersSize() {
                return 0;
            }

            @Override
            public List<AppDescription> getTopLargestApplications() {
                return null;
            }

            @Override
            public List<UnusedFile> getUnusedFiles() {
                // One file of 939,484,398 bytes (about 896 MiB), last modified 3650 days ago: 3650
                // × 86,400,000 ms = 315,360,000,000 ms. The long suffixes keep this product from
                // overflowing int.
                return Arrays.asList(
                        new UnusedFile(
                                "/fakeDir/fakeFile.txt",
                                System.currentTimeMillis() - (3650L * 24L * 3600L * 1000L),
                                939484398L));
            }

            @Override
            public List<UnusedApp> getUnusedApps() {
                return Collections.emptyList();
            }

            @Override
            public Map<UnusedFile, Boolean> clean(List<UnusedFile> unusedFiles, List<UnusedApp> unusedApps, Activity activity) {
                return Collections.emptyMap();
            }

            @Override
            public long getSystemCacheSize() {
                return 0;
            }

            @Override
            public void clearSystemCache() {
            }
        };

        AlertUpdateController.forSDKAlertController(
                new UnusedFilesAlertController(context, storageApi)
        ).updateAlerts();
    }
    /**
     * Writes one debug line per job request in the form "id tag start_ms: S end_ms: E period: P";
     * nothing is logged when there are no requests.
     */
    public void logAllJobRequests() {
        for (JobRequest request : JobManager.create(context).getAllJobRequests()) {
            LogHelper.debug("PgSdkJobRequests",
                    new StringBuilder(String.valueOf(request.getJobId()))
                            .append(" ")
                            .append(request.getTag())
                            .append(" start_ms: ")
                            .append(request.getStartMs())
                            .append(" end_ms: ")
                            .append(request.getEndMs())
                            .append(" period: ")
                            .append(request.getIntervalMs()).toString());
        }
    }

}
