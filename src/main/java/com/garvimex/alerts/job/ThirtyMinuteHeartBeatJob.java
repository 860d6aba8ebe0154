/*
 * Runs as a periodic background job that refreshes per-app traffic counters, works out battery
 * drain since the last run, records recently used apps, asks a series of alert controllers to
 * update their alerts, runs the half-hourly alert registrations, and then captures a batch of
 * diagnostic snapshots. The work in doTask and runBatteryConsumptionAlerts shares instance fields.
 * runBatteryConsumptionAlerts must run before the battery alerts and the app scan, because it
 * creates the battery stats, usage store and key-value store those steps read. The static methods
 * schedule the periodic request or a one-off immediate run, or cancel the periodic request by its
 * tag.
 */
package com.garvimex.alerts.job;

import android.content.Context;
import android.os.SystemClock;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.garnenex.common.cache.ModelCache;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garnenex.common.util.BugTracker;
import com.garvimex.GarviMexApi;
import com.garvimex.GarviMexApiImpl;
import com.garvimex.alerts.AlertRegistration;
import com.garvimex.alerts.AlertRegistry;
import com.garvimex.alerts.alert.AppBatteryConsumptionAlertController;
import com.garvimex.alerts.alert.AppDataUsageAlertController;
import com.garvimex.alerts.alert.BatteryPerformanceAlertController;
import com.garvimex.alerts.alert.DataOverageAlertController;
import com.garvimex.alerts.alert.LowStorageAlertController;
import com.garvimex.alerts.alert.PoorSignalBatteryConsumptionAlertController;
import com.garvimex.alerts.alert.RebootAlertController;
import com.garvimex.alerts.alert.RootedAlertController;
import com.garvimex.alerts.alert.UnusedFilesAlertController;
import com.garvimex.alerts.alert.base.AlertUpdateController;
import com.garvimex.alerts.controller.StorageCleanerController;
import com.garvimex.alerts.data.model.BatteryInfo;
import com.garvimex.alerts.data.provider.AndroidStorageDataProvider;
import com.garvimex.alerts.data.provider.BatteryDataProvider;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.alerts.data.provider.StorageDataProvider;
import com.garvimex.alerts.data.provider.StorageDataProviderFactory;
import com.garvimex.alerts.data.provider.StorageProvider;
import com.garvimex.alerts.data.provider.StorageProviderFactory;
import com.garvimex.appinventory.AppInventoryStore;
import com.garvimex.appinventory.data.AppDatabaseHelper;
import com.garvimex.base.util.DataPlanClock;
import com.garvimex.base.util.RootDetector;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.device.DataLimitCalculator;
import com.garvimex.base.data.device.DataUsageProvider;
import com.garvimex.base.data.device.InstalledPackages;
import com.garvimex.base.data.feature.ClientFeatureStore;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.data.usage.collector.TrafficUpdater;
import com.garvimex.base.helper.AndroidVersion;
import com.garvimex.base.helper.PermissionHelper;
import com.garvimex.diagnostic.appusage.source.BatteryUserFilter;
import com.garvimex.diagnostic.appusage.source.DefaultBatteryUserFilter;
import com.garvimex.diagnostic.appusage.source.StorageUnusedAppSource;
import com.garvimex.diagnostic.appusage.source.UnusedAppSource;
import com.garvimex.diagnostic.appusage.store.CachedUnusedAppStore;
import com.garvimex.diagnostic.data.model.UsageInterval;
import com.garvimex.diagnostic.data.proxy.BatteryStatsType;
import com.garvimex.diagnostic.data.proxy.BatteryUser;
import com.garvimex.diagnostic.data.snapshot.AudioSnapshot;
import com.garvimex.diagnostic.data.snapshot.BatterySnapshot;
import com.garvimex.diagnostic.data.snapshot.BatteryStatsSnapshot;
import com.garvimex.diagnostic.data.snapshot.BluetoothSnapshot;
import com.garvimex.diagnostic.data.snapshot.ConnectivitySnapshot;
import com.garvimex.diagnostic.data.snapshot.CpuSnapshot;
import com.garvimex.diagnostic.data.snapshot.DeviceSnapshot;
import com.garvimex.diagnostic.data.snapshot.DisplaySettingsSnapshot;
import com.garvimex.diagnostic.data.snapshot.LocationProviderSnapshot;
import com.garvimex.diagnostic.data.snapshot.MemorySnapshot;
import com.garvimex.diagnostic.data.snapshot.MobileNetworkSnapshot;
import com.garvimex.diagnostic.data.snapshot.NetworkUsageSnapshot;
import com.garvimex.diagnostic.data.snapshot.PowerProfileSnapshot;
import com.garvimex.diagnostic.data.snapshot.ProcessSnapshot;
import com.garvimex.diagnostic.data.snapshot.SignalSnapshot;
import com.garvimex.diagnostic.data.snapshot.SnapshotTask;
import com.garvimex.diagnostic.data.snapshot.WifiSnapshot;
import com.garvimex.diagnostic.data.usage.AppUsage;
import com.garvimex.diagnostic.data.usage.BatteryStatsProvider;
import com.garvimex.diagnostic.data.usage.ContentResolverHolder;
import com.garvimex.diagnostic.data.usage.UsageStatsSource;
import com.garvimex.diagnostic.data.usage.BatteryUsageMapper;
import com.garvimex.diagnostic.data.usage.BatteryUsageStore;
import com.garvimex.heartbeat.HeartbeatTask;
import com.garvimex.heartbeat.JobRequestLogger;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Heartbeat task whose work all happens in doTask. Its fields are assigned during a run rather
 * than in the constructor, so they only hold values set by the current or an earlier run of this
 * instance.
 */
public class ThirtyMinuteHeartBeatJob extends HeartbeatTask {
    /**
     * Tag of the periodic request. cancelJob cancels only this tag, so pending one-off runs under
     * the immediate tag are left in place.
     */
    public static final String THIRTY_MINUTE_HEARTBEAT_TAG = "thirty_minute_heartbeat_tag";
    /**
     * A separate tag lets a one-off run be scheduled without touching the periodic request.
     */
    public static final String IMMEDIATE_THIRTY_MINUTE_HEARTBEAT_TAG =
            "immediate_thirty_minute_heartbeat_tag";
    /**
     * Name handed to the HeartbeatTask super constructor.
     */
    public static final String MONITORING = "thirty_minute_heartbeat_monitoring";
    private static final LogHelper log =
            new LogHelper(ThirtyMinuteHeartBeatJob.class.getSimpleName());
    /**
     * Thirty minutes is 1,800,000 ms, the period given to the periodic request in scheduleJob.
     */
    private static final long HEARTBEAT_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(30);
    /**
     * Assigned only when the API singleton is a GarviMexApiImpl. Otherwise it stays null and the
     * half-hourly registrations are skipped.
     */
    private AlertRegistry alertRegistry;
    /**
     * This field, batteryUsage and dataStore are all assigned inside runBatteryConsumptionAlerts,
     * so they are null on a fresh instance until that method has run.
     */
    private BatteryStatsProvider batteryStats;
    private BatteryUsageStore batteryUsage;
    private FileKeyValueDao dataStore;
    private TrafficUpdater appDataUsageCollector;
    private InstalledPackages usageStore;
    private AndroidVersion androidVersion;
    private UsageStatsSource usageStatsProvider;
    private PermissionHelper permissionHelper;

    public ThirtyMinuteHeartBeatJob() {
        super(MONITORING);
    }

    @Override protected Job.Result doTask(Job.Params jobParams) {
        // The collaborators are rebuilt from the job context on every run. The usageStore built
        // here is the one the network usage snapshot receives at the end.
        appDataUsageCollector = TrafficUpdater.create(getContext());
        usageStore = new InstalledPackages(getContext());
        androidVersion = new AndroidVersion();
        permissionHelper = PermissionHelper.Factory.create(getContext());
        usageStatsProvider = UsageStatsSource.create(getContext(), androidVersion);

        GarviMexApi apiInstance = GarviMexApi.getInstance(getContext().getApplicationContext());
        if (apiInstance instanceof GarviMexApiImpl) {
            alertRegistry = ((GarviMexApiImpl)apiInstance).alertRegistry;
        }

        // This provider, on its own FileKeyValueDao, backs the reboot, low-storage, app data,
        // overage and battery performance alerts. It is separate from the dataStore used by the
        // battery consumption alerts.
        DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(getContext()));

        try {
            // A failed traffic update is only logged, and the run continues with whatever counters
            // were stored before.
            appDataUsageCollector.update();
        } catch (IOException ex) {
            log.error("Failed to update app data usage", ex);
        }

        // The battery alerts and the app-usage scan run only when battery stats could be opened.
        // When runBatteryConsumptionAlerts returns false, this whole block is skipped, but every
        // alert below it still updates.
        if (runBatteryConsumptionAlerts()) {

            if (batteryStats != null) {

                // Built on the dataStore that runBatteryConsumptionAlerts just created, the same
                // store batteryUsage was built on.
                DataModelProvider dataProvider = new DataModelProvider(dataStore);
                ContentResolverHolder contentResolverHolder =
                        new ContentResolverHolder(getContext().getContentResolver());

                AlertUpdateController.forSDKAlertController(
                        new PoorSignalBatteryConsumptionAlertController(getContext(),
                                batteryUsage, contentResolverHolder, dataProvider)).updateAlerts();
                AlertUpdateController.forSDKAlertController(
                        new AppBatteryConsumptionAlertController(getContext(), batteryUsage)).updateAlerts();
            }

            // Apps seen in use are recorded in this store, and the unused-app source below reads
            // from the same store.
            AppInventoryStore store = AppDatabaseHelper.createDao();
            boolean hasThirdPartyApps = false;

            // Current wall-clock time in milliseconds. It ends the 24-hour usage window, stamps
            // fallback scans and is the reference time for unused apps.
            long hourMillis = Calendar.getInstance().getTimeInMillis();

            // With usage access granted, each app with foreground time above zero in the last 24
            // hours is recorded at its own last-use time. An app showing 0 ms of foreground time
            // is not recorded.
            if (permissionHelper.isUsagePermissionGranted()) {
                Calendar calendar = Calendar.getInstance();
                // The window start is now minus 24 hours. For example, a run at 10:00 queries from
                // 10:00 the previous day.
                calendar.add(Calendar.HOUR, -24);
                Map<String, AppUsage> usageMap =
                        usageStatsProvider.queryUsage(calendar.getTimeInMillis(), hourMillis);
                for (Map.Entry<String, AppUsage> usageEntry : usageMap.entrySet()) {
                    if (usageEntry.getValue().totalForegroundTime > 0) {
                        store.recordScan(usageEntry.getKey(), usageEntry.getValue().lastTimeUsed);
                        // The app's own package is still recorded but never counts as a
                        // third-party app.
                        if (!usageEntry.getKey().equals(getContext().getPackageName())) {
                            hasThirdPartyApps = true;
                        }
                    }
                }
            } else {
                // Without usage access, the fallback uses the battery users stored since full
                // charge. Each user that passes the filter is recorded at the current time rather
                // than at a last-use time.
                BatteryUserFilter filter = new DefaultBatteryUserFilter();
                batteryUsage.loadUsageSinceFullCharge();
                // When nothing has been stored yet, usageList is null, no interval is built and
                // nothing is recorded on this path.
                UsageInterval lastSinceCharge = batteryUsage.usageList == null ? null
                        : new UsageInterval(batteryUsage.timestamp, hourMillis, 0, batteryUsage.usageList);
                if (lastSinceCharge != null) {
                    for (BatteryUser user : lastSinceCharge.users) {
                        if (filter.matches(user)) {
                            store.recordScan(user.getDefaultPackageName(), hourMillis);
                            if (!user.getDefaultPackageName().equals(getContext().getPackageName())) {
                                hasThirdPartyApps = true;
                            }
                        }
                    }
                }
            }

            // The unused-app list is computed and cached only when at least one other app was
            // seen. Otherwise the previously cached list stays as it is.
            if (hasThirdPartyApps) {
                InstalledPackages usageStore = new InstalledPackages(getContext());
                UnusedAppSource unusedAppSource = new StorageUnusedAppSource(store,
                        new AndroidStorageDataProvider(getContext()), usageStore,
                        getContext().getPackageName());
                CachedUnusedAppStore unusedAppStore =
                        new CachedUnusedAppStore(ModelCache.getInstance(getContext()), usageStore);
                unusedAppStore.save(unusedAppSource.getUnusedApps(hourMillis));
            }
        }

        // Passes the milliseconds since boot, which by the platform's definition include deep
        // sleep, to the reboot controller.
        AlertUpdateController.forSDKAlertController(new RebootAlertController(getContext(), SystemClock.elapsedRealtime(),
                dataModelProvider)).updateAlerts();

        AlertUpdateController.forSDKAlertController(new RootedAlertController(getContext(), new RootDetector(getContext())))
                .updateAlerts();

        // The low-storage alert works through a storage cleaner controller built from the storage
        // provider, the storage data provider and the shared model cache.
        StorageProvider storageProvider = new StorageProviderFactory(getContext()).getProvider();
        StorageDataProvider storageDataProvider = StorageDataProviderFactory.get(getContext());
        ModelCache modelCache = ModelCache.getInstance(getContext());
        StorageCleanerController controller =
                new StorageCleanerController(storageProvider, storageDataProvider, modelCache);
        AlertUpdateController.forSDKAlertController(
                new LowStorageAlertController(getContext(), controller, dataModelProvider)).updateAlerts();

        DataUsageProvider usageProvider = new DataUsageProvider(getContext());
        AlertUpdateController.forSDKAlertController(new AppDataUsageAlertController(getContext(),
                usageProvider, dataModelProvider)).updateAlerts();

        DataUsageProvider dataUsageProvider = new DataUsageProvider(getContext());
        // The overage alert gets a limit calculator that combines data usage with the data plan
        // clock, plus mobile network info.
        DataLimitCalculator dataLimitCalculator = new DataLimitCalculator(dataUsageProvider,
                new DataPlanClock(getContext()));
        AlertUpdateController.forSDKAlertController(
                new DataOverageAlertController(getContext(), dataLimitCalculator,
                        MobileNetworkInfoProvider.Factory.create(getContext()),
                        dataModelProvider)).updateAlerts();

        AlertUpdateController.forSDKAlertController(
                new BatteryPerformanceAlertController(getContext(), dataModelProvider)).updateAlerts();
        AlertUpdateController.forSDKAlertController(new UnusedFilesAlertController(getContext())).updateAlerts();


        // Null when the API singleton is not the concrete implementation, and then no registered
        // half-hourly controllers run.
        if (alertRegistry != null) {
            Set<AlertRegistration> registrations =
                    alertRegistry.controllersForUpdatePeriod(AlertRegistration.AutoUpdatePeriod.HALF_HOURLY);
            // Each registration updates in the set's order, after the built-in alerts above.
            for (AlertRegistration registration : registrations) {
                registration.update(getContext());
            }
        }

        // now run the diagnostic snapshots
        Date now = new Date();

        // A device event is written only when the metric collection feature is available. The
        // snapshots below run either way.
        if (ClientFeatureStore.isAvailable("metric_collection")) {
            DataAccess.createDeviceEventDao().createDeviceEvent(
                    "DiagnosticSnapshotEvent", now);
        }
        // Every snapshot receives the same Date, so all records from one run share a single
        // timestamp.
        SnapshotTask.runAll(
                getContext(),
                new AudioSnapshot(getContext(), now),
                new BatterySnapshot(getContext(), now),
                new BatteryStatsSnapshot(getContext(), now),
                new BluetoothSnapshot(getContext(), now),
                new ConnectivitySnapshot(getContext(), now),
                new CpuSnapshot(getContext(), now),
                new LocationProviderSnapshot(getContext(), now),
                new MobileNetworkSnapshot(getContext(), now),
                new NetworkUsageSnapshot(getContext(), now, usageStore),
                new PowerProfileSnapshot(getContext(), now),
                new MemorySnapshot(getContext(), now),
                new DisplaySettingsSnapshot(getContext(), now),
                new SignalSnapshot(getContext(), now),
                new ProcessSnapshot(getContext(), now),
                new DeviceSnapshot(getContext(), now),
                new WifiSnapshot(getContext(), now));

        // SUCCESS is returned even when the traffic update failed or the battery alerts were
        // skipped, since those failures are only logged.
        return Job.Result.SUCCESS;
    }

    /**
     * @return True if the alerts ran successfully
     */
    private boolean runBatteryConsumptionAlerts() {
        Context context = getContext();

        // Recreated on each call. doTask reuses this instance for the poor-signal alert provider.
        dataStore = new FileKeyValueDao(context);

        try {
            // The catch clauses below handle a ClassNotFoundException or IllegalArgumentException
            // raised during this setup, so a device without usable battery stats gets false
            // instead of a crash.
            batteryStats = new BatteryStatsProvider(getContext(), BatteryStatsType.STATS_SINCE_CHARGED);
            batteryUsage = new BatteryUsageStore(batteryStats, dataStore);
            final BatteryUsageMapper usageMapper =
                    new BatteryUsageMapper(batteryUsage, new BatteryDataProvider(getContext()));

            long currentTime = System.currentTimeMillis();

            // the last reported stats are loaded on first use
            if (usageMapper.store.usageList == null) {
                // Loads the record saved by the previous run. lastUsers and lastBatteryLevel are
                // that stored baseline, not the current readings.
                usageMapper.store.loadUsageSinceFullCharge();
            }
            final List<BatteryUser> lastUsers = usageMapper.store.usageList;
            if (usageMapper.store.usageList == null) {
                usageMapper.store.loadUsageSinceFullCharge();
            }
            final int lastBatteryLevel = usageMapper.store.batteryLevel;
            // Users as the store's usage provider reports them now. They are diffed against the
            // stored users and then saved as the new baseline.
            final List<BatteryUser> usageProviderUsers = usageMapper.store.usageProvider.users;

            BatteryInfo batteryInfo = usageMapper.provider.getCurrentBatteryInfo();

            // With no battery info, the method returns true without saving anything, so the next
            // run still compares against the older stored record.
            if (batteryInfo == null) {
                return true;
            }

            // The level is scaled to 100 and rounded. For example, 73.4 becomes 73.
            final int batteryLevel = (int) Math.round(batteryInfo.getScaledLevel(100));

            // A diff is built only when a previous record holds users. On the first run, only the
            // baseline save at the end happens.
            if (lastUsers != null && !lastUsers.isEmpty()) {
                // Users other than apps are keyed by drain type. If two share a drain type, the
                // later one in the list replaces the earlier one.
                Map<BatteryUser.DrainType, BatteryUser> lastUsersMap = Collections.emptyMap();
                if (lastUsers != null && !lastUsers.isEmpty()) {
                    lastUsersMap = new HashMap<>(lastUsers.size());
                    for (BatteryUser user : lastUsers) {
                        if (user.getDrainType() != BatteryUser.DrainType.APP) {
                            lastUsersMap.put(user.getDrainType(), user);
                        }
                    }
                }
                Map<String, BatteryUser> lastUsersByPackage =
                        BatteryUsageMapper.indexByPackageName(lastUsers);

                if (usageMapper.store.usageList == null) {
                    usageMapper.store.loadUsageSinceFullCharge();
                }
                long lastTime = usageMapper.store.timestamp;
                // The level change is the current level minus the stored one. For example, stored
                // 80 and now 73 gives -7. The current user count is passed as the last argument.
                UsageInterval lastInterval =
                        new UsageInterval(lastTime, currentTime, batteryLevel - lastBatteryLevel,
                                usageProviderUsers.size());

                // Each current user is matched to its stored counterpart by package name for apps
                // and by drain type for every other user.
                for (BatteryUser lastUser : usageProviderUsers) {

                    BatteryUser oldUser;
                    if (lastUser.getDrainType() == BatteryUser.DrainType.APP) {
                        oldUser = lastUsersByPackage.get(lastUser.getDefaultPackageName());
                    } else {
                        oldUser = lastUsersMap.get(lastUser.getDrainType());
                    }

                    final BatteryUser diffUser = new BatteryUser();
                    diffUser.setUid(lastUser.getUid());
                    diffUser.setName(lastUser.getName());
                    diffUser.setDefaultPackageName(lastUser.getDefaultPackageName());
                    diffUser.setDrainType(lastUser.getDrainType());
                    if (oldUser != null) {
                        double oldPower = oldUser.getPower();
                        double curPower = lastUser.getPower();
                        // The interval's power is the growth since the stored value. For example,
                        // stored 12.5 and current 20.0 gives 7.5, while a current 3.0 below a
                        // stored 12.5 keeps 3.0.
                        if (curPower >= oldPower) {
                            diffUser.setPower(curPower - oldPower);
                        } else {
                            // this is likely because the reported usage reset early so
                            // just include lastUsers power
                            diffUser.setPower(curPower);
                        }
                    } else {
                        // A user absent from the stored record is counted with its full current
                        // power.
                        diffUser.setPower(lastUser.getPower());
                    }
                    lastInterval.addUser(diffUser);
                }

                // Called only after every diffed user has been added, so it works over the full
                // set of users for the interval.
                lastInterval.distributePercents();
                usageMapper.store.saveLastRecord(lastInterval);
            }

            // Overwrites the baseline with the current time, level and users, so the next run
            // diffs against this run. This also happens on the first run, when no interval was
            // built.
            usageMapper.store.saveUsageSinceFullCharge(currentTime, batteryLevel, usageProviderUsers);

            return true;
        } catch (ClassNotFoundException e) {
            log.warn(
                    "Failed to get a power usage helper. Battery consumption alerts will not be"
                            + " run.",
                    e);
            // Returning false makes doTask skip the battery alerts and the app-usage scan.
            return false;
        } catch (IllegalArgumentException e) {
            log.warn(
                    "Could not bind to battery stats service. Battery consumption alerts will not be"
                            + " run",
                    e);
            return false;
        }
    }

    public static void scheduleJob() {
        // setUpdateCurrent(true) replaces any pending request with the same tag, so repeated calls
        // leave a single periodic request.
        JobRequest request = new JobRequest.Builder(THIRTY_MINUTE_HEARTBEAT_TAG)
                .setPeriodic(HEARTBEAT_INTERVAL_MILLIS).setUpdateCurrent(true).build();

        BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", JobRequestLogger.describeRequest(request));
        // A scheduling failure is only recorded as a breadcrumb and is not rethrown to the caller.
        try {
            request.schedule();
        } catch (Exception e) {
            BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", "HANDLED_EXCEPTION: "
                    + e.getMessage() + " while trying to schedule ThirtyMinuteHeartbeatJob");
        }
    }

    public static void scheduleImmediately() {
        // startNow asks for the run to happen as soon as possible. With setUpdateCurrent(false),
        // each call adds another one-off request instead of replacing a pending one, and unlike
        // scheduleJob, a scheduling exception reaches the caller.
        JobRequest oneOffRequest = new JobRequest.Builder(IMMEDIATE_THIRTY_MINUTE_HEARTBEAT_TAG).startNow()
                .setUpdateCurrent(false).build();
        BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", JobRequestLogger.describeRequest(oneOffRequest));
        oneOffRequest.schedule();
    }

    public static void cancelJob() {
        // Only the periodic tag is cancelled, so a one-off request scheduled by
        // scheduleImmediately can still run.
        JobManager.instance().cancelAllForTag(THIRTY_MINUTE_HEARTBEAT_TAG);
        BugTracker.addBreadcrumb("CRUMB_CANCEL_JOB", "Canceling " + THIRTY_MINUTE_HEARTBEAT_TAG);
    }
}
