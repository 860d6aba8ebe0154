/*
 * Builds and wires the application's components. The constructor loads the feature table, metadata
 * and install date, initializes AppSettings and creates the policy controller. initialize sets up
 * the job library and analytics, then registers local feature, preference and backup receivers,
 * registry callbacks and system receivers for package, connectivity and location changes. It
 * finally stores the install date off the main thread. onAppUpdated re-syncs features, records the
 * new version and clears cached data. syncFeatures merges the features defined in the features XML
 * resource into the database, keeps server-controlled values and deletes rows that are no longer
 * defined.
 */
package com.garnenex.base.app;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.garnenex.alert.data.preferences.AppStoreVersionStore;
import com.garnenex.appinventory.receiver.ApplicationChangeReceiver;
import com.garnenex.backup.jalrorio.UserIdUpdateHandler;
import com.garnenex.backup.module.BackupFeatureListener;
import com.garnenex.backup.receiver.HLBackupEventReceiver;
import com.garnenex.base.checkin.CheckinFailureRecorder;
import com.garnenex.base.checkin.CheckinScheduleUpdater;
import com.garnenex.base.checkin.CheckinSuccessRecorder;
import com.garnenex.base.checkin.ProductIdUpdater;
import com.garnenex.base.controller.FeatureManager;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.helper.FileUtils;
import com.garnenex.base.helper.ListenerRegistry;
import com.garnenex.base.helper.TaggedLogger;
import com.garnenex.base.job.DailyUpdateJob;
import com.garnenex.base.module.CorePreferenceListener;
import com.garnenex.base.sync.handler.AppSettingsHandler;
import com.garnenex.base.sync.handler.DeviceStateRequestHandler;
import com.garnenex.base.sync.handler.GdprConsentHandler;
import com.garnenex.base.sync.handler.OpenHoursHandler;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.PerformanceMonitor;
import com.garnenex.common.api.util.CacheDataProvider;
import com.garnenex.common.helper.PreferenceHelper;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garnenex.diagnostic.module.DiagnosticFeatureListener;
import com.garnenex.diagnostic.module.DiagnosticPreferenceListener;
import com.garnenex.dm.command.CommandDelegate;
import com.garnenex.dm.command.CommandResponseHandler;
import com.garnenex.dm.command.ControllerResetCommand;
import com.garnenex.dm.locate.receiver.LocationProviderChangedReceiver;
import com.garnenex.dm.locate.state.LocationStateReporter;
import com.garnenex.dm.module.DeviceManagementFeatureListener;
import com.garnenex.dm.receiver.ConnectivityReceiver;
import com.garnenex.dm.status.DmPreferences;
import com.garnenex.dm.status.LocationTracker;
import com.garnenex.lean.AnalyticsHelper;
import com.garnenex.lean.AnalyticsManager;
import com.garnenex.lean.features.LeanFeatureListener;
import com.garnenex.protection.controller.PolicyInfoController;
import com.garnenex.setting.AppSettings;
import com.garnenex.setting.FeatureParser;
import com.garnenex.setting.configuration.ConfigurationSwitcher;
import com.garvimex.uscellular.android.R;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application settings helper class used to initialize the application components, register listeners and trackers.
 *
 */
public final class ApplicationSetup {

    private final TaggedLogger log = new TaggedLogger("AppSettingsManager");

    /**
     * May be null, so onAppUpdated checks it before clearing policy info.
     */
    private PolicyInfoController protectionController;

    private Context context;

    /**
     * Stays null until initialize runs, so getAnalytics returns null before then.
     */
    private AnalyticsManager analytics;

    private CoreMetadata metadata;

    /**
     * Read once at construction and handed to InstallDateTask at the end of initialize.
     */
    private Date installDate;

    private ClientFeatureDao featureDao;

    /**
     * The receivers are kept in fields so the instances registered in initialize stay referenced
     * by this object.
     */
    private ApplicationChangeReceiver appChangeReceiver;

    private ConnectivityReceiver connectivityReceiver;

    private LocationProviderChangedReceiver locationReceiver;

    /**
     * Package-private; the constructor already initializes AppSettings, before initialize is ever
     * called.
     */
    ApplicationSetup(Context context) {
        this.context = context;
        this.featureDao = CoreDatabase.getInstance(context).getClientFeatureDao();
        metadata = CoreMetadata.getInstance(context);
        VersionProvider versionProvider = new VersionProvider(context);
        installDate = versionProvider.getInstallDate();

        AppSettings.initialize(this.context);

        protectionController = PolicyInfoController.create(context);
    }


    public AnalyticsManager getAnalytics() {
        return analytics;
    }

    /**
     * Initialize General Application components
     */
    public final void initialize() {
        // Creates the job manager first so anything later in startup can schedule jobs.
        initJobManager(context);
        context.getApplicationContext();
        // Event logging defaults to true when the log_analytic_events preference has never been
        // written.
        analytics = new AnalyticsManager(new PreferenceHelper(context).getBoolean("log_analytic_events", true));
        analytics.initialize(context, new ConfigurationSwitcher(new PreferenceHelper(context), context).getApiKey());

        // Call this to set defaultValues from xml if it has not been called.
        PreferenceManager.setDefaultValues(context, R.xml.preferences_user, false);

        // Resets the performance metrics on every call to initialize.
        PerformanceMonitor.reset(CoreDatabase.getInstance(context).getPerformanceMetricKeyDao());

        // Alerting is switched off on every call to initialize.
        new DmPreferences(CoreDatabase.getInstance(context).getConfigDao()).setAlerting(false);

        // Feature Change intent listeners
        IntentFilter intentFilter = new IntentFilter("com.garnenex.FEATURE_CHANGED_EVENT");
        // One filter for the feature-changed action is shared by four listeners; each
        // register(context) call returns the receiver that gets registered.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.registerReceiver(new DeviceManagementFeatureListener().register(context), intentFilter);
        broadcastManager.registerReceiver(new DiagnosticFeatureListener().register(context), intentFilter);
        broadcastManager.registerReceiver(new BackupFeatureListener().register(context),
                intentFilter);
        broadcastManager.registerReceiver(new LeanFeatureListener().register(context), intentFilter);

        // LocalBroadcastManager.getInstance returns the same per-application instance, so fetching
        // it again is harmless.
        intentFilter = new IntentFilter("com.garnenex.PREFERENCE_CHANGED_EVENT");
        broadcastManager = LocalBroadcastManager.getInstance(context);
        broadcastManager.registerReceiver(new CorePreferenceListener(), intentFilter);
        broadcastManager.registerReceiver(new DiagnosticPreferenceListener(), intentFilter);

        // Register all callback listeners
        ListenerRegistry registry = ListenerRegistry.getInstance();
        registry.addCallback(new CommandResponseHandler());
        registry.addCallback(new CheckinScheduleUpdater());
        registry.addCallback(new ProductIdUpdater());
        registry.addCallback(new CheckinSuccessRecorder());
        registry.addCallback(new AppSettingsHandler());
        registry.addCallback(new UserIdUpdateHandler());
        registry.addCallback(new OpenHoursHandler());
        registry.addCallback(new GdprConsentHandler());
        ListenerRegistry.getInstance().addCallback(new DeviceStateRequestHandler());
        // CheckinFailureRecorder is added as an event, not a callback, and unlike the others it
        // needs the context.
        ListenerRegistry.getInstance().addEvent(new CheckinFailureRecorder(context));

        // A separate HLBackupEventReceiver instance is registered for each of the three backup,
        // restore and auto-backup actions.
        LocalBroadcastManager.getInstance(context).registerReceiver(new HLBackupEventReceiver(),
                new IntentFilter("com.jalrorio.mobilemagnet.intent.action.BACKUPNOTIFICATION"));

        LocalBroadcastManager.getInstance(context).registerReceiver(new HLBackupEventReceiver(),
                new IntentFilter("com.jalrorio.mobilemagnet.intent.action.RESTORENOTIFICATION"));

        LocalBroadcastManager.getInstance(context).registerReceiver(new HLBackupEventReceiver(),
                new IntentFilter("com.jalrorio.mobilemagnet.intent.action.AUTOBACKUPCHANGED"));

        // Binds the command name DeactivateCommand to ControllerResetCommand, so a command with
        // that name resolves to this class.
        CommandDelegate.registerCommand("DeactivateCommand", ControllerResetCommand.class);

        // Register Application change receiver
        Context appContext = context.getApplicationContext();
        appChangeReceiver = new ApplicationChangeReceiver();
        IntentFilter appIntent = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, and a filter without this scheme would not
        // match them.
        appIntent.addDataScheme("package");
        IntentFilter intentF = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        intentF.addDataScheme("package");
        // A single receiver instance handles both added and removed packages through two filters.
        appContext.registerReceiver(appChangeReceiver, appIntent);
        appContext.registerReceiver(appChangeReceiver, intentF);

        // Register Connectivity change receiver
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.getApplicationContext().registerReceiver(connectivityReceiver, connectionFilter);

        // Report location's availability
        Context applicationContext = context.getApplicationContext();
        // Reports location availability once per initialize, then the receiver below picks up
        // later provider changes.
        new LocationStateReporter(new LocationTracker(applicationContext, false),
                AnalyticsHelper.getPeopleTracker(applicationContext)).report();

        locationReceiver = new LocationProviderChangedReceiver();
        applicationContext.registerReceiver(locationReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        KeyValueDao keyValueDao = CoreDatabase.getInstance(context).getConfigDao();
        // Writes the install date on a background thread through executeInParallel.
        new InstallDateTask(keyValueDao, installDate).executeInParallel();
    }

    /**
     * Performs the actions needed after an update of the application.
     *
     * @param newVersionCode new version code of the application
     */
    public final void onAppUpdated(int newVersionCode) {
        // Any exception in the update steps is logged and swallowed, so a failing step stops the
        // remaining ones but not the caller.
        try {
            syncFeatures();
            metadata.setAppVersion(String.valueOf(newVersionCode));
            if (metadata.isRegistered()) {
                try {
                    // The daily job is scheduled only for registered installs.
                    DailyUpdateJob.scheduleOnce();
                } catch (IllegalStateException e) {
                    CrashReporter.getInstance().logError("JobManager not created with create()", e);
                    initJobManager(context);
                    DailyUpdateJob.scheduleOnce();
                }
            }
            new AppStoreVersionStore(context).clear();
            File imageCacheBaseDir = CacheDataProvider.fromContext(context).cacheBaseDir();
            // The cache base directory can be null, and then the news image cache is left alone.
            if (imageCacheBaseDir != null) {
                FileUtils.delete(new File(imageCacheBaseDir, "news_image_cache"));
            }
            if (protectionController != null) {
                protectionController.clearPolicyInfo();
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logError("Failed during application update", e);
        }
    }

    /**
     * Sync the features from the client to the device Database.
     */
    public final void syncFeatures() {
        List<ClientFeature> features = FeatureParser.parseFeatures(context.getResources().getXml(R.xml.features));
        // Keyed by name, so if the XML defines a name twice the later definition wins.
        Map<String, ClientFeature> featureMap = new HashMap<>(features.size());
        for (ClientFeature feature : features) {
            featureMap.put(feature.name, feature);
        }
        // Remove overridden features
        for (String featureName : FeatureManager.create(context).getModuleNames()) {
            if (shouldRemoveFeature(featureMap, featureName)) {
                featureMap.remove(featureName);
            }
        }
        // Persists what remains in the map after module-claimed features are filtered out.
        featureDao.persistFeatures(new ArrayList<>(featureMap.values()));
        // Gets the full parsed list, not the filtered map, so features dropped above still count
        // as defined and are not deleted.
        deleteObsoleteFeatures(features);
    }

    /**
     * Whether the client defined feature is left out of the persisted features: it is defined,
     * it does not override the server and the stored feature does not override the server either.
     *
     * @param featureMap client defined features by name
     * @param featureName name of the feature
     * @return true if the feature should be removed from the map
     */
    private boolean shouldRemoveFeature(Map<String, ClientFeature> featureMap, String featureName) {
        // Example: client overrideServer false and stored shouldOverrideServer false gives true,
        // so the feature is left out and the stored value stays. Stored true gives false, so the
        // client definition is persisted. Client true is always persisted.
        return featureMap.containsKey(featureName)
                && !featureMap.get(featureName).overrideServer
                && (featureDao.shouldOverrideServer(featureName)
                == featureMap.get(featureName).overrideServer);
    }

    private void deleteObsoleteFeatures(List<ClientFeature> definedFeatures) {
        // Get features defined in database
        Maybe<List<ClientFeature>> dbFeatures;
        try {
            // A failed query leaves the database untouched instead of failing the sync.
            dbFeatures = Maybe.just(featureDao.queryForAll());
        } catch (SQLException e) {
            dbFeatures = Maybe.nothing();
        }
        if (!dbFeatures.hasValue()) {
            return;
        }

        // Remove features defined in client from database features
        dbFeatures.getValue().removeAll(definedFeatures);
        if (dbFeatures.getValue().isEmpty()) {
            return;
        }

        for (ClientFeature feature : dbFeatures.getValue()) {
            new StringBuilder("Deleting obsolete client feature, ").append(feature.name);
        }

        try {
            // Only stored features not defined in the XML reach this delete; a SQL failure here is
            // ignored.
            featureDao.delete(dbFeatures.getValue());
        } catch (SQLException e) {
            return;
        }
    }

    // Sets up the job scheduling library.
    private static void initJobManager(Context context) {
        // Sets the force-allow flag before creating the manager. Both initialize and the retry in
        // onAppUpdated go through this method.
        com.evernote.android.job.JobConfig.setForceAllowApi14(true);

        com.evernote.android.job.JobManager.create(context);
    }

    /**
     * Asynchronous Task for the install date.
     */
    private static final class InstallDateTask extends ParallelAsyncTask<Void, Void, Void> {

        private KeyValueDao dao;

        private Date installDate;

        InstallDateTask(KeyValueDao dao, Date installDate) {
            this.dao = dao;
            this.installDate = installDate;
        }

        @Override
        protected final Void doInBackground(Void... params) {
            // Writes only when no date is stored yet, so the first recorded install date is kept.
            // The value is stored as milliseconds since the epoch, in decimal text.
            if (!dao.fileExists("app_install_date")) {
                dao.putString("app_install_date",
                        String.valueOf(installDate.getTime()));
            }
            return null;
        }
    }
}
