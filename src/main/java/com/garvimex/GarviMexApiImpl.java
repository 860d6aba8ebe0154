/*
 * Implements the SDK entry point. init sets up the database, migrates legacy data for two specific
 * packages and builds the alert objects, then hands them to startSdk. startSdk does one-time setup
 * guarded by the static initialized flag. That flag is shared by every instance and is what
 * ensureInitialized checks, so most public methods throw GarviMexRuntimeException until one init
 * has completed. The fields appContext, alertsApi and featureStore are filled only during that
 * first completed startSdk run. The tool getters build a fresh object over appContext on every
 * call.
 */
package com.garvimex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.util.CacheDataProvider;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.PrngFixes;
import com.garnenex.common.util.RemoteBugTracker;
import com.garnenex.common.util.StringUtils;
import com.garvimex.alerts.AlertRegistry;
import com.garvimex.alerts.AlertsApi;
import com.garvimex.alerts.AlertsApiImpl;
import com.garvimex.alerts.R;
import com.garvimex.alerts.alert.AlertControllerFactory;
import com.garvimex.alerts.alert.BatteryHistory;
import com.garvimex.alerts.alert.InsecureWifiAlertController;
import com.garvimex.alerts.data.dao.AlertDao;
import com.garvimex.alerts.data.provider.DataModelProvider;
import com.garvimex.alerts.groups.AlertGroupRegistryImpl;
import com.garvimex.alerts.groups.controller.AlertGroupControllerImpl;
import com.garvimex.base.data.DataAccess;
import com.garvimex.base.data.device.NetworkStateReader;
import com.garvimex.base.data.device.WhiteListedInsecureNetworks;
import com.garvimex.base.data.feature.ClientFeatureStore;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.data.migration.DataStores;
import com.garvimex.base.data.migration.DatabaseMigrator;
import com.garvimex.base.data.migration.SharedPrefsMigrator;
import com.garvimex.base.data.model.AppInfo;
import com.garvimex.base.data.model.ClientFeature;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.data.model.ClientRepository;
import com.garvimex.base.device.WifiConnectivityChecker;
import com.garvimex.base.helper.AndroidVersion;
import com.garvimex.base.update.data.model.UserProperties;
import com.garvimex.base.update.job.UserPropertyUpdateJob;
import com.garvimex.context.AppContext;
import com.garvimex.diagnostic.battery.BatteryDischargeEstimator;
import com.garvimex.diagnostic.battery.DataModelHolder;
import com.garvimex.diagnostic.data.snapshot.io.SnapshotFileMover;
import com.garvimex.dm.receiver.DevicePowerReceiver;
import com.garvimex.exception.GarviMexRuntimeException;
import com.garvimex.heartbeat.JobLibraryLogger;
import com.garvimex.registration.client.RegistrationClient;
import com.garvimex.registration.submit.RegistrationSubmitter;
import com.garvimex.tools.BatteryBoostApi;
import com.garvimex.tools.BatteryForecastApi;
import com.garvimex.tools.BatteryForecaster;
import com.garvimex.tools.DataMonitor;
import com.garvimex.tools.DataMonitorApi;
import com.garvimex.tools.SpeedTestApi;
import com.garvimex.tools.SpeedTestManager;
import com.garvimex.tools.StorageApi;
import com.garvimex.tools.StorageApiImpl;
import com.garvimex.tools.ToolsApi;
import com.garvimex.tools.ToolsApiImpl;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public final class GarviMexApiImpl extends GarviMexApi{

    /**
     * Package names compared against the host app's package in init; only a match triggers the
     * legacy database, preference and file migrations.
     */
    private static String demoPackageName = "com.garvimex.alertsdemo";
    private static String samsungPackageName = "com.samsung.oh";

    /**
     * Set only inside the first completed startSdk run, so it stays null on any instance whose
     * init ran after the static flag was already true; init itself uses a local of the same name.
     */
    Context appContext;

    /**
     * The AlertsApiImpl built by the init call that first completed startSdk; later init calls
     * build another one that is discarded.
     */
    private AlertsApiImpl alertsApi;
    private ClientFeatureStore featureStore;

    /** whether kinesis diagnostics are enabled */
    static boolean diagnosticsEnabled;

    /** whether the sdk has been started */
    static boolean initialized;

    /**
     * broadcast receiver for when app gets:
     * <ul>
     *     <li>DEVICE_SHUTDOWN</li>
     * </ul>
     */
    private BroadcastReceiver powerReceiver;
    /**
     * Injected so that a different factory can be supplied; both getBatteryBoostApi and
     * getBatteryForecastApi get their BatteryBoostApi through it.
     */
    private BatteryBoostFactory batteryBoostFactory;
    /**
     * Reassigned with a new AlertRegistry on every init call, because that assignment sits outside
     * the initialized guard.
     */
    public AlertRegistry alertRegistry;

    /**
     * The factory is kept for the life of the instance and is not checked for null here.
     */
    public GarviMexApiImpl(BatteryBoostFactory batteryBoostFactory) {
        this.batteryBoostFactory = batteryBoostFactory;
    }

    /**
     * Default wiring: uses a plain BatteryBoostFactory, which returns BatteryBoostManager
     * instances.
     */
    public GarviMexApiImpl() {
        this(new BatteryBoostFactory());
    }

    @Override
    public final void init(Context context, String key, boolean testMode) {
        // The application context is used for all long-lived objects below, so an Activity passed
        // in is not retained by them.
        Context appContext = context.getApplicationContext();
        // DBFlow is initialized before any migration or DAO creation below; this runs on every
        // init call, not only the first.
        FlowManager.init(new FlowConfig.Builder(appContext).build());

        AppContext sdkContext = new AppContext(context);

        PreferenceHelper preferenceHelper = new PreferenceHelper(sdkContext.context, "com_garvimex_sdk_preferences");
        // Written before the initialized guard, so each init call overwrites the flag and the last
        // call's testMode wins.
        preferenceHelper.setBoolean("sdk_test_mode", testMode);

        // contains also matches longer names that start with the demo package, while the other
        // package must match exactly.
        if (appContext.getPackageName().contains(demoPackageName)
                || appContext.getPackageName().equals(samsungPackageName)) {
            String dataDir = appContext.getApplicationInfo().dataDir;

            // Both migrators work from the app's data directory path; the database renames run
            // before the preference renames and before DataStores is built.
            DatabaseMigrator databaseMigrator = new DatabaseMigrator(dataDir);
            databaseMigrator.from("diagnostic").to("com_garvimex_sdk_diagnostic").migrate();
            databaseMigrator.from("app_inventory").to("com_garvimex_sdk_app_inventory").migrate();
            databaseMigrator.from("garnenex_core").to("com_garvimex_sdk").migrate();

            SharedPrefsMigrator sharedPrefsMigrator = new SharedPrefsMigrator(dataDir);
            sharedPrefsMigrator.from("boost").to("com_garvimex_sdk_boost").migrate();
            sharedPrefsMigrator.from("snapshot").to("com_garvimex_sdk_snapshot").migrate();

            final DataStores dataStores = new DataStores(appContext);

            // Each legacy data-limit key is copied into settingsStore only if it parses and is
            // non-negative, then removed in every case. For example, "2.5" sets limit 2.5, while
            // "-1", "-3" or "abc" set nothing and the key is still deleted.
            if (dataStores.preferences.hasKey("data_limit_size")) {
                String dataLimitString = dataStores.preferences.getString("data_limit_size", "-1");
                if (!"-1".equals(dataLimitString)) {
                    try {
                        double dataLimit = Double.parseDouble(dataLimitString);
                        if (Double.compare(dataLimit, 0) >= 0) {
                            dataStores.settingsStore.setLimitSize(dataLimit);
                        }
                    } catch (NumberFormatException e) { /* no-op */ }
                }
                dataStores.preferences.removePreference("data_limit_size");
            }
            if (dataStores.preferences.hasKey("data_limit_units")) {
                String dataUnitString = dataStores.preferences.getString("data_limit_units");
                DataUnits dataUnit = DataUnits.fromKey(dataUnitString);
                // A units key that is empty or maps to DataUnits.UNSET is discarded rather than
                // stored.
                if (!dataUnitString.isEmpty() && dataUnit != DataUnits.UNSET) {
                    dataStores.settingsStore.setUnits(dataUnit);
                }
                dataStores.preferences.removePreference("data_limit_units");
            }
            if (dataStores.preferences.hasKey("data_limit_reset_date")) {
                String dataLimitResetDateString = dataStores.preferences.getString("data_limit_reset_date", "-1");
                if (!"-1".equals(dataLimitResetDateString)) {
                    try {
                        // For example, "15" becomes reset day 15; negative values and unparseable
                        // text are skipped.
                        int dataLimitResetDate = Integer.parseInt(dataLimitResetDateString);
                        if (dataLimitResetDate >= 0) {
                            dataStores.settingsStore.setResetDay(dataLimitResetDate);
                        }
                    } catch (NumberFormatException e) { /* no-op */ }
                }
                dataStores.preferences.removePreference("data_limit_reset_date");
            }
            if (dataStores.preferences.hasKey("data_limit_unlimited")) {
                boolean dataLimitResetEnabled = dataStores.preferences.getBoolean("data_limit_unlimited");
                dataStores.settingsStore.setUnlimited(dataLimitResetEnabled);
                dataStores.preferences.removePreference("data_limit_unlimited");
            }
            // Existing usage is stored only when both the bytes and the time keys are present and
            // both are at least zero. Each key is then removed on its own, so a lone leftover key
            // is also cleared.
            boolean dataLimitExistingBytesPresent = dataStores.preferences.hasKey("data_limit_existing_bytes");
            boolean dataLimitExistingTimePresent = dataStores.preferences.hasKey("data_limit_existing_time");
            if (dataLimitExistingBytesPresent && dataLimitExistingTimePresent) {
                long dataLimitResetBytes = dataStores.preferences.getLong("data_limit_existing_bytes");
                long dataLimitResetTime = dataStores.preferences.getLong("data_limit_existing_time");
                if (dataLimitResetBytes >= 0 && dataLimitResetTime >= 0) {
                    dataStores.settingsStore.setExistingUsage(dataLimitResetBytes, dataLimitResetTime);
                }
            }
            if (dataLimitExistingBytesPresent) {
                dataStores.preferences.removePreference("data_limit_existing_bytes");
            }
            if (dataLimitExistingTimePresent) {
                dataStores.preferences.removePreference("data_limit_existing_time");
            }

            // Snapshot files are moved from the app's files directory, and legacy key-value data
            // is migrated, after the settings keys have been handled.
            File snapshotOriginDir = appContext.getFilesDir();
            new SnapshotFileMover(snapshotOriginDir).moveFiles();

            new FileKeyValueDao.LegacyKeyValueMigrator(appContext).migrate();

        }

        // Opening the writable diagnostic database here makes DBFlow open it and create or upgrade
        // it before the DAOs below use it.
        FlowManager.getDatabase("com_garvimex_sdk_diagnostic").getWritableDatabase();

        alertRegistry = new AlertRegistry();

        final AlertDao alertDao = DataAccess.createAlertDao();
        // The store passed to startSdk comes from a separate createStatisticsDao call, not from
        // this local, which goes only to AlertsApiImpl.
        final ClientFeatureStore featureStore = DataAccess.createStatisticsDao();
        final WhiteListedInsecureNetworks whiteListedInsecureNetworks = new WhiteListedInsecureNetworks(new FileKeyValueDao(appContext));
        final LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(appContext);
        // The controller gets its own WhiteListedInsecureNetworks over a new FileKeyValueDao,
        // separate from the instance handed to AlertsApiImpl.
        final InsecureWifiAlertController insecureWifiAlertController = new InsecureWifiAlertController(appContext, new NetworkStateReader(appContext), new WhiteListedInsecureNetworks(new FileKeyValueDao(appContext)));
        final AlertControllerFactory alertControllerFactory = new AlertControllerFactory(context,alertRegistry);
        // A local copy of the field just assigned, so AlertControllerFactory and AlertsApiImpl
        // share the same registry.
        final AlertRegistry alertRegistry = this.alertRegistry;
        final AlertGroupRegistryImpl alertGroupRegistry = new AlertGroupRegistryImpl();
        final AlertGroupControllerImpl alertGroupControllerImpl = new AlertGroupControllerImpl(DataAccess.createStatisticsDao(), new PreferenceHelper(appContext), DataAccess.createAlertDao());
        final AndroidVersion androidVersion = new AndroidVersion();
        // The whole alert graph is built on every init call, but startSdk keeps it only on the
        // first completed run.
        final AlertsApiImpl alertsApiImpl = new AlertsApiImpl(appContext, alertDao, featureStore, whiteListedInsecureNetworks, localBroadcastManager, insecureWifiAlertController, alertControllerFactory ,alertRegistry, alertGroupRegistry, alertGroupControllerImpl, androidVersion);

        startSdk(appContext, key, ClientRepository.create(context), DataAccess.createStatisticsDao(), alertsApiImpl);
    }

    /** initializes Api and metric uploading if first time running */
    private synchronized void startSdk(final Context context, final String apiKey,
                                       ClientRepository clientRepository, final ClientFeatureStore featureStore,
                                       AlertsApiImpl alertsApi) {
        // The job logger and JobManager setup run before the initialized check, so they execute on
        // every init call.
        JobConfig.addLogger(new JobLibraryLogger());
        // WorkManager is excluded from the job library's scheduling backends.
        // JobConfig.setApiEnabled(JobApi.WORK_MANAGER, false); android-job 1.2.6 has no WorkManager backend
        JobManager.create(context);

        // Because initialized is static, only the first completed run of this block sets the
        // instance fields and registers the receiver; later calls, on any instance, skip it.
        if (!GarviMexApiImpl.initialized) {

            // Initialize secure random
            PrngFixes.apply();

            this.appContext = context;
            this.alertsApi = alertsApi;
            this.featureStore = featureStore;

            // Nine default feature entries are saved on first start; app_inventory_classification
            // is the only one whose second constructor argument is false.
            final List<ClientFeature> features = Arrays.asList(
                    new ClientFeature("battery_change_monitoring", true, false),
                    new ClientFeature("connectivity_change_monitoring", true, false),
                    new ClientFeature("power_change_monitoring", true, false),
                    new ClientFeature("thirty_minute_heartbeat_monitoring", true, false),
                    new ClientFeature("battery_stats_monitoring", true, false),
                    new ClientFeature("application_change_monitoring", true, false),
                    new ClientFeature("app_inventory_classification", false, false),
                    new ClientFeature("daily_heartbeat_monitoring", true, false),
                    new ClientFeature("metric_collection", true, false));
            ClientFeatureStore.saveAll(features);

            // initialize api client
            ApiClient.configureCache(CacheDataProvider.fromContext(context));

            // Registration runs only when the key has not been deactivated. The deactivated
            // flag is cleared first, so a new key starts active. Submission runs in parallel and
            // does not block init.
            final boolean newClient = clientRepository.stateStore.isActive(apiKey);
            if (newClient) {
                clientRepository.putBoolean("client_deactivated", false);

                final ClientInfo clientInfo = ClientInfo.createWithRandomClientId(apiKey,
                        AppInfo.fromContext(context));
                final RegistrationClient registrationClient = new RegistrationClient(context, apiKey);
                // Registration gets its own ClientRepository created from the context rather than
                // the clientRepository parameter.
                final ClientRepository clientRepo = ClientRepository.create(context);
                // java.util.Timer starts its own background thread, which the submitter uses
                // through this scheduler.
                final RegistrationSubmitter.TimerScheduler timerScheduler = new RegistrationSubmitter.TimerScheduler(new Timer());
                final RegistrationSubmitter registrationSubmitter =
                        new RegistrationSubmitter(registrationClient, clientRepo,
                                context, timerScheduler);

                final RegistrationSubmitter.SubmitTask submitTask =
                        new RegistrationSubmitter.SubmitTask(registrationSubmitter);

                submitTask.executeInParallel(clientInfo);
            }

            // Listen for device shutdown broadcasts
            powerReceiver = new DevicePowerReceiver();
            final IntentFilter powerIntentFilter = new IntentFilter(
                    Intent.ACTION_SHUTDOWN);
            powerIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);
            // Registered on the application context passed from init; the guard keeps it from
            // being registered twice within the process.
            context.registerReceiver(powerReceiver, powerIntentFilter);

            // Disable kinesis diagnostics if not configured in build
            try {
                // Any failure reading the boolean resource, such as the resource not being defined
                // in the build, falls back to disabled.
                diagnosticsEnabled = context.getResources().getBoolean(R.bool.pg_sdk_kinesis_diagnostics);
            } catch (Exception e) {
                diagnosticsEnabled = false;
            }

            // Set last, so if any earlier step throws, the flag stays false and the next init
            // repeats this whole block.
            GarviMexApiImpl.initialized = true;
        }
    }

    /**
     * Returns the initialized status of the pocket geek api
     */
    public static boolean isInitialized() {
        // Static and unsynchronized: it reports the shared flag, which is true once any instance
        // has completed startSdk.
        return initialized;
    }

    @Override
    public final AlertsApi getAlertsApi() {
        // Returns the AlertsApiImpl stored during the first completed startSdk run, not one built
        // by a later init.
        ensureInitialized();
        return alertsApi;
    }

    /**
     * Sets single user property
     * @param key property key
     * @param value value
     */
    @Override
    public final void setUserProperty(String key, Object value) {
        ensureInitialized();

        // A key rejected by StringUtils.notEmpty is ignored without error, and no update job is
        // scheduled for it.
        if (StringUtils.notEmpty(key)) {
            UserProperties.put(key, value);
            UserPropertyUpdateJob.scheduleUserPropertyUpdate();
        }
    }

    /**
     * Sets multiple user properties
     * @param properties map of properties
     * @see #setUserProperty(String, Object)
     */
    @Override
    public final void setUserProperties(Map<String, Object> properties) {
        ensureInitialized();

        // The update job is scheduled at most once per call, however many entries are stored. For
        // example, {"a": 1, "": 2} stores "a", skips the empty key and schedules one job.
        boolean update = false;

        // A null or empty map stores nothing and schedules nothing, but ensureInitialized has
        // already run and can still throw.
        if (properties != null && !properties.isEmpty()) {
            for (Map.Entry<String, Object> property : properties.entrySet()) {
                if (StringUtils.notEmpty(property.getKey())) {
                    UserProperties.put(property.getKey(), property.getValue());
                    update = true;
                }
            }
        }

        if (update) {
            UserPropertyUpdateJob.scheduleUserPropertyUpdate();
        }
    }

    @Override
    public final BatteryBoostApi getBatteryBoostApi() {
        ensureInitialized();
        // A new BatteryBoostApi is created on each call; callers do not share state through this
        // getter.
        return batteryBoostFactory.createBatteryBoostApi(appContext);
    }

    @Override
    public final ToolsApi getToolsApi() {
        ensureInitialized();
        // No caching: each of these getters builds a new object over the stored appContext on
        // every call.
        return new ToolsApiImpl(appContext);
    }

    @Override
    public final DataMonitorApi getDataMonitorApi() {
        ensureInitialized();
        return new DataMonitor(appContext);
    }

    @Override
    public final SpeedTestApi getSpeedTestApi() {
        ensureInitialized();
        // The speed test gets a Wi-Fi checker and a mobile network info provider, both built over
        // the same application context.
        return new SpeedTestManager(appContext, new WifiConnectivityChecker(appContext),
                MobileNetworkInfoProvider.Factory.create(appContext));
    }

    @Override
    public final StorageApi getStorageApi() {
        ensureInitialized();
        return new StorageApiImpl(appContext);
    }

    @Override
    public final BatteryForecastApi getBatteryForecastApi() {
        ensureInitialized();
        // The provider is shared by the discharge estimator and the DataModelHolder, so both read
        // the same file-backed key-value data. The battery history is loaded from
        // "battery_history" at call time.
        final DataModelProvider dataModelProvider = new DataModelProvider(new FileKeyValueDao(appContext));
        final BatteryHistory batteryHistory = new BatteryHistory(appContext, "battery_history").load();
        final BatteryBoostApi batteryBoostApi = batteryBoostFactory.createBatteryBoostApi(appContext);
        final BatteryDischargeEstimator batteryDischargeEstimator = new BatteryDischargeEstimator(batteryHistory,
                dataModelProvider, batteryBoostApi, null);
        final DataModelHolder modelLoader = new DataModelHolder(dataModelProvider);
        return new BatteryForecaster(batteryDischargeEstimator, modelLoader);
    }

    @Override
    public final void metricUploadOnWifiOnly(boolean wifiOnly) {
        ensureInitialized();
        // Uses the single-argument PreferenceHelper constructor, not the named
        // "com_garvimex_sdk_preferences" file that init writes the test-mode flag to.
        PreferenceHelper preferenceHelper = new PreferenceHelper(appContext);
        preferenceHelper.setBoolean("upload_wifi_only", wifiOnly);
    }

    /**
     * Enables and initiates background health monitoring. Call this once to start monitoring.
     */
    @Override
    public final void enableBackgroundMonitoring() {

        // Checks alertsApi and the flag directly instead of calling ensureInitialized, with the
        // same exception message. It also fails on an instance whose alertsApi was never set.
        if (alertsApi != null && initialized) {
            // Enabling is idempotent: the device event is recorded only when monitoring actually
            // changes from disabled to enabled.
            if (!alertsApi.isBackgroundMonitoringEnabled()) {
                alertsApi.enableBackgroundMonitoring(appContext);
                DataAccess.createDeviceEventDao().createDeviceEvent("MonitorDeviceHealthEnabledEvent");
            }
        } else {
            throw new GarviMexRuntimeException("Before calling any method of GarviMexApi call init() first!");
        }
    }

    /**
     * Disables and cancels background health monitoring.
     * Monitoring can always be enabled again by calling {@link #enableBackgroundMonitoring()}.
     */
    @Override
    public final void disableBackgroundMonitoring() {
        ensureInitialized();
        // Mirrors enable: the disabled event is recorded only when monitoring was actually on.
        if (alertsApi.isBackgroundMonitoringEnabled()) {
            alertsApi.disableBackgroundMonitoring(appContext);
            DataAccess.createDeviceEventDao().createDeviceEvent("MonitorDeviceHealthDisabledEvent");
        }
    }

    /**
     * Attempts to enable metric collection and upload.
     */
    @Override
    public final void enableMetricCollection() {
        ensureInitialized();

        if (!ClientFeatureStore.isRemoteEnabled("metric_collection")) {
            ClientFeatureStore.enableFeature("metric_collection");
        } else {
            // TODO - log message that we could not enable metric collection client-side
            AlertsApi.class.getName();
        }
    }

    /**
     * Attempts to disable metric collection and upload.
     */
    @Override
    public final void disableMetricCollection() {
        ensureInitialized();
        if (ClientFeatureStore.isRemoteEnabled("metric_collection")) {
            ClientFeatureStore.disableFeature("metric_collection");
        } else {
            // TODO - log message that we could not disable metric collection client-side
            AlertsApi.class.getName();
        }
    }

    /**
     * Gets the Api Key
     */
    @Override
    public final String getApiKey() throws NoApiKeyGarviMexException {
        ClientRepository clientRepository = ClientRepository.create(appContext);
        String apiKey = clientRepository.getApiKey();
        if (apiKey == null) {
            throw new NoApiKeyGarviMexException("Api key is not available");
        }

        return apiKey;
    }

    /**
     * Ensures that this api has been initialized before allowing direct operations
     */
    private synchronized void ensureInitialized() {
        if (!initialized) {
            throw new GarviMexRuntimeException("Before calling any method of GarviMexApi call init() first!");
        }
    }

    /**
     * Sets a remote bug tracker to send SDK related issues
     *
     * @param remoteBugTracker Remote bug tracker that will receive SDK related issues
     */
    @Override
    public final void setRemoteBugTracker(RemoteBugTracker remoteBugTracker) {
        // Needs no init: the tracker is handed straight to the static BugTracker, so it can be set
        // before or after init.
        BugTracker.setRemoteBugTracker(remoteBugTracker);
    }
}
