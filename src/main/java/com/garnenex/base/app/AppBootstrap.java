/*
 * Coordinates application startup on top of ApplicationSetup and SdkManager, which the constructor
 * builds along with the consent preferences and the client feature table. start initializes the
 * database and runs any pending update. It then uses the gdpr feature, registration and the static
 * initialized flag to decide whether to restrict data before configuring. onCreate does the
 * main-process work: component setup, feature sync, update and check-in. Both paths share the
 * update logic in runUpdateIfNeeded.
 */
package com.garnenex.base.app;

import android.app.ActivityManager;
import android.content.Context;

import com.jalrorio.mobilemagnet.ErrorReporter;
import com.garnenex.base.checkin.CheckinInitializer;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.deviceupdate.sync.FeatureSync;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.gdpr.helper.GdprPreferences;
import com.garnenex.lean.AnalyticsManager;

import java.util.List;

/**
 * common startup tasks from the application
 *
 */
public final class AppBootstrap {
    private Context context;
    private ApplicationSetup setup;
    private GdprPreferences consent;
    private SdkManager startupTasks;
    private ClientFeatureDao featureDao;
    /**
     * Static, so it is shared by every instance in the process. Once markInitialized sets it,
     * start no longer forces data restriction.
     */
    private static boolean initialized;

    public AppBootstrap(Context context) {
        this.context = context;
        this.setup = new ApplicationSetup(context);
        consent = GdprPreferences.create(context);
        startupTasks = new SdkManager(context);
        featureDao = CoreDatabase.getInstance(context).getClientFeatureDao();
    }

    public AnalyticsManager getAnalytics() {
        return setup.getAnalytics();
    }

    public ErrorReporter getErrorReporter() {
        return startupTasks.getErrorReporter();
    }

    /**
     * Initialize database and components used in the startup of the application
     */
    public final void start() {
        startupTasks.initDatabase();
        runUpdateIfNeeded();
        // Restriction is forced only for an enabled gdpr feature on an unregistered install not
        // yet marked initialized. runUpdateIfNeeded has already run, so it saw the restriction
        // state from before this check.
        if (featureDao.isEnabled("gdpr")
                && !startupTasks.isRegistered() && !initialized) {
            consent.setDataRestriction(true);
        }
        if (!consent.isDataRestricted()) {
            startupTasks.configure();
        }
    }

    /**
     * Initialize the application components when running in the main process.
     */
    public final void onCreate() {
        // Secondary processes skip all of this, so setup.initialize never creates the analytics
        // manager there.
        if (isMainProcess()) {
            setup.initialize();

            if (startupTasks.isVersionCurrent() && startupTasks.isRegistered()) {
                FeatureSync.start();
            }
            runUpdateIfNeeded();

            // If the user is registered run check-in at launch time.
            if (startupTasks.isRegistered()) {
                CheckinInitializer.initialize(context);
            }
        }
    }

    public final boolean isMainProcess() {
        // If the ActivityManager or its process list is unavailable, or no entry matches this pid,
        // the name is null. equals(null) then gives false, so the process counts as not main.
        return context.getPackageName().equals(getCurrentProcessName());
    }

    /**
     * Initializes the database and syncs the client features again.
     */
    public final void onLowMemory() {
        startupTasks.initDatabase();
        setup.syncFeatures();
    }

    /**
     * Checks if the application needs to update.
     * If so, runs any updates that are necessary
     */
    private void runUpdateIfNeeded() {
        try {
            // Updates when the version is not current or data is restricted, unless
            // isMaterialistic is true. For example, a current version with no restriction skips
            // it. Failures are only logged, so startup continues.
            if ((!startupTasks.isVersionCurrent() || consent.isDataRestricted())
                    && !consent.isMaterialistic()) {
                setup.onAppUpdated(startupTasks.getVersionCode());
            }
        } catch (Exception e) {
            CrashReporter.getInstance().logError("Failed during application update", e);
        }
    }

    private String getCurrentProcessName() {
        String currentProcessName = null;
        int processId = android.os.Process.myPid();
        ActivityManager manager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses =
                    manager.getRunningAppProcesses();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo process : appProcesses) {
                    if (process.pid == processId) {
                        currentProcessName = process.processName;
                        break;
                    }
                }
            }
        }
        return currentProcessName;
    }

    public static void markInitialized(boolean initialized) {
        AppBootstrap.initialized = true;
    }
}
