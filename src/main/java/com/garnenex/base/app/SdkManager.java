/*
 * Runs the app's SDK startup and reset sequences around one Context, a CoreMetadata instance and
 * the VersionInfo read once by the constructor. configure() sets up the API cache, the Jackson
 * JSON engine, crash reporting (non-debuggable builds only), an ErrorReporter that forwards to
 * CrashReporter, lifecycle reporting and, for registered devices whose data isn't GDPR-restricted,
 * the GarviMex bootstrap. getErrorReporter() returns null until configure() has run.
 * initializeSdk() flushes analytics, disables crash reporting, cancels jobs, starts the bootstrap,
 * runs four cleaners, then resets DBFlow and rebuilds CoreDatabase; initializeLight() keeps only
 * the first, second and fourth of those steps.
 */
package com.garnenex.base.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.amazonaws.util.json.JsonUtils;
import com.evernote.android.job.JobManager;
import com.jalrorio.mobilemagnet.ErrorReporter;
import com.mivilin.rescuesdk.api.RescueSDK;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.VersionInfo;
import com.garnenex.base.helper.Logger;
import com.garnenex.base.util.AppDataDirCleanup;
import com.garnenex.base.util.CacheDirectoryCleanup;
import com.garnenex.base.util.CleanupTaskGroup;
import com.garnenex.base.util.DeviceAdminRemover;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.common.api.ApiClient;
import com.garnenex.common.api.util.CacheDataProvider;
import com.garnenex.common.util.PrngFixes;
import com.garnenex.diagnostic.data.provider.VersionProvider;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.lean.AnalyticsHelper;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.MobileDefenseGeneratedDatabaseHolder;

import java.util.List;

public final class SdkManager {

    private final Logger logger;
    private CoreMetadata metadata;
    /**
     * Fetched once in the constructor and never replaced.
     */
    private VersionInfo versionInfo;
    private Context context;
    /**
     * Stays null until configure() assigns it.
     */
    private ErrorReporter errorReporter;

    public SdkManager(Context context) {
        this.logger = new Logger("SDKManager");
        this.context = context;
        metadata = com.garnenex.base.data.model.CoreMetadata.getInstance(context);
        versionInfo = new VersionProvider(context).getVersionInfo();
    }

    public final ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    /**
     * Compares the app version stored in CoreMetadata, as an int, against the VersionInfo read at
     * construction.
     */
    public final boolean isVersionCurrent() {
        return versionInfo.isCurrentVersion(metadata.getAppVersionAsInt());
    }

    public final int getVersionCode() {
        return versionInfo.getCode();
    }

    public final boolean isRegistered() {
        return metadata.isRegistered();
    }

    /**
     * FlowManager.init must run before any DBFlow query, including those in DeviceEventRepository
     * and DeviceEventSynchronizer; PrngFixes is applied first.
     */
    public final void initDatabase() {
        PrngFixes.apply();

        FlowConfig.Builder configBuilder = new FlowConfig.Builder(context);
        configBuilder.addDatabaseHolder(MobileDefenseGeneratedDatabaseHolder.class);
        FlowManager.init(configBuilder.build());
    }

    public final void initializeSdk() {
        AnalyticsHelper.flushAnalytics(this.context);

        cleanupCore();

        // Cancels every job scheduled through JobManager, not only ones this class created.
        JobManager.instance().cancelAll();

        startBootstrap();

        CleanupTaskGroup.create(this.context).clean();

        DeviceAdminRemover.create(this.context).clean();
        CacheDirectoryCleanup.create(this.context).clean();
        AppDataDirCleanup.create(this.context).clean();

        // Drops DBFlow's state and then replaces the cached CoreDatabase singleton, so later
        // getInstance callers get a new helper.
        FlowManager.reset();
        CoreDatabase.reinitialize(context);
        new AppBootstrap(context).onLowMemory();
    }

    public final void initializeLight() {
        AnalyticsHelper.flushAnalytics(this.context);

        cleanupCore();
        startBootstrap();
    }

    /**
     * Reads CoreMetadata afresh on each call rather than using the field; an unregistered device
     * leaves the crash reporter's user unset.
     */
    final void registerDeviceIfRegistered() {
        com.garnenex.base.data.model.CoreMetadata coreMetadata =
                com.garnenex.base.data.model.CoreMetadata.getInstance(context);

        if (coreMetadata.isRegistered()) {
            CrashReporter.getInstance().setUser(coreMetadata.getDevice());
        }
    }

    private void startBootstrap() {
        GarviMexBootstrap.getInstance().init(context);
    }

    /**
     * The only cleanup step here is disabling CrashReporter.
     */
    private void cleanupCore() {
        CrashReporter.getInstance().disable(context);
    }

    public final void configure() {
        ApiClient.configureCache(CacheDataProvider.fromContext(context));
        JsonUtils.setJsonEngine(JsonUtils.JsonEngine.Jackson);

        // only if non-debug build
        if (!this.versionInfo.isDebuggable()) {
            CrashReporter.getInstance().init(this.context);

            // Finds this process's name by matching its own pid among running processes; it stays
            // null if ActivityManager, its list or a match is missing, and then equals() is false
            // so registration runs synchronously. Example: pid 4321 named exactly the package goes
            // to a thread, while a process named package plus ":sync" does not.
            String packageName = this.context.getPackageName();
            int first = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
            String secondName = null;
            if (am != null) {
                List<ActivityManager.RunningAppProcessInfo> infoList = am.getRunningAppProcesses();
                if (infoList != null) {
                    for (ActivityManager.RunningAppProcessInfo pi : infoList) {
                        if (pi.pid == first) {
                            secondName = pi.processName;
                            break;
                        }
                    }
                }
            }
            // In the main process the device is set on a background thread
            if (packageName.equals(secondName)) {
                new Thread(new Runnable() {
                    public void run() {
                        registerDeviceIfRegistered();
                    }
                }).start();
            } else {
                registerDeviceIfRegistered();
            }
        }

        // Assigned on every configure() call, debuggable or not.
        errorReporter = new ErrorReporter() {
            @Override
            public void report(Exception e) {
                CrashReporter.getInstance().logException(e);
            }
        };

        // Assumes the application context is an Application, as the cast requires.
        RescueSDK.initializeLifecycleReporter((Application) context.getApplicationContext());


        // The GarviMex bootstrap starts only for a registered device whose data is not GDPR-restricted.
        if (metadata.isRegistered()) {
            GdprController gdpr = new GdprController(context);

            if (!gdpr.isDataRestricted()) {
                Context applicationContext = this.context.getApplicationContext();
                GarviMexBootstrap garviMexBootstrap = GarviMexBootstrap.getInstance();
                garviMexBootstrap.init(applicationContext);
            }
        }
    }

    /**
     * Uses the stored context directly, whereas configure() passes the application context to the
     * bootstrap.
     */
    public final void resume() {
        AnalyticsHelper.initializeAnalytics(this.context);
        // Unlike configure(), this initializes CrashReporter whether or not the build is debuggable.
        CrashReporter.getInstance().init(this.context);
        GarviMexBootstrap garviMexBootstrap = GarviMexBootstrap.getInstance();
        garviMexBootstrap.init(this.context);
    }
}
