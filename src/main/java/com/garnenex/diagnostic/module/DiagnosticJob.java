/*
 * A background job that applies the diagnostic feature flags to process-wide registrations and SDK
 * settings. Each run syncs alerts when diagnostics are available. If "diagnostic.support" is
 * enabled, it registers the check-in command, the battery-history callback, the battery receiver
 * and the status listener, and turns on SDK monitoring. If not, it removes those registrations and
 * turns monitoring off. Static flags shared by all job instances keep each registration from being
 * repeated.
 */
package com.garnenex.diagnostic.module;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.alert.feature.AlertType;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.helper.ClassLogger;
import com.garnenex.base.helper.ListenerRegistry;
import com.garnenex.base.job.BaseJob;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.bootstrap.GarviMexBootstrap;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.checkin.BatteryHistoryCheckinHandler;
import com.garnenex.diagnostic.command.SupportCommand;
import com.garnenex.diagnostic.data.collectors.BatterySnapshot;
import com.garnenex.diagnostic.history.DiagnosticStatusListener;
import com.garnenex.dm.command.CommandDelegate;
import com.garnenex.registration.RegistrationManager;
import com.garvimex.GarviMexApi;

import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

public class DiagnosticJob extends BaseJob {

    private static final ClassLogger LOG = new ClassLogger(DiagnosticJob.class);

    /**
     * This is set at the start of each runJob call, and disableFeatureOnDependency uses it.
     */
    private ClientFeatureDao featureDao;

    /**
     * These are created once, by the first job constructed. Later jobs reuse them, so the same
     * instance that was registered is the one removed.
     */
    private static DiagnosticStatusListener statusListener;
    private static BatteryHistoryCheckinHandler batteryHistoryHandler;

    /**
     * The flags are process-wide, so they start false again after the process restarts.
     */
    private static boolean preferenceListenerRegistered = false;
    private static boolean checkinCommandRegistered = false;
    private static boolean statusListenerRegistered = false;
    private static boolean receiverRegistered = false;

    public DiagnosticJob() {
        super();
        if (statusListener == null) {
            statusListener = new DiagnosticStatusListener();
        }
        if (batteryHistoryHandler == null) {
            batteryHistoryHandler = new BatteryHistoryCheckinHandler();
        }
    }

    public static void scheduleJob() {
        // The window runs from 1 ms to 30 minutes, and retries back off exponentially from 1
        // second. setUpdateCurrent replaces a pending request with the same tag instead of
        // queueing a second one.
        new JobRequest.Builder("DiagnosticFeatureChangeJob")
            .setExecutionWindow(1L, TimeUnit.MINUTES.toMillis(30))
            .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL)
            .setUpdateCurrent(true)
            .build()
            .schedule();
    }

    @Override
    protected final Job.Result runJob(Job.Params params) {
        featureDao = CoreDatabase.getInstance(getContext()).getClientFeatureDao();

        // Alert sync depends only on availability, not on the support flag.
        if (isDiagnosticAvailable(getContext())) {
            new DiagnosticAlertManager(getContext()).syncAlerts();
        }

        if (CoreDatabase.getInstance(getContext().getApplicationContext()).getClientFeatureDao().isEnabled("diagnostic.support")) {
            if (!checkinCommandRegistered) {
                CommandDelegate.registerCommand("CheckinCommand", SupportCommand.class);
                checkinCommandRegistered = true;
            }

            if (!preferenceListenerRegistered) {
                // The battery-history handler is registered as a callback, so it receives later
                // device-update responses.
                ListenerRegistry.getInstance().addCallback(batteryHistoryHandler);
                preferenceListenerRegistered = true;
            }

            if (isDiagnosticAvailable(getContext())) {

                Context context = getContext();

                if (!receiverRegistered) {
                    // If diagnostics are enabled, make sure we receive battery change events
                    context.registerReceiver(BatterySnapshot.batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                    receiverRegistered = true;
                }

                // Added once; the flag is shared across job instances.
                if (!statusListenerRegistered) {
                    ListenerRegistry.getInstance().addListener(statusListener);
                    statusListenerRegistered = true;
                }

                // Higher level features that depend on their lower level counter parts shouldn't be
                // enabled if the lower level features are disabled

                if (!featureDao.isEnabled("tools.datamonitor")) {
                    disableFeatureOnDependency(AlertType.DATA_OVERAGE.featureName, "tools.datamonitor");
                }

                if (!featureDao.isEnabled("tools.storagemanager")) {
                    disableFeatureOnDependency(AlertType.LOW_STORAGE.featureName, "tools.storagemanager");
                    disableFeatureOnDependency(AlertType.UNUSED_FILES.featureName, "tools.storagemanager");
                }

                GarviMexApi.getInstance(getContext()).enableBackgroundMonitoring();
                GarviMexApi.getInstance(getContext()).enableMetricCollection();
            }
        } else {
            Context context = getContext();

            if (receiverRegistered) {
                context.unregisterReceiver(BatterySnapshot.batteryReceiver);
                receiverRegistered = false;
            }

            if (preferenceListenerRegistered) {
                ListenerRegistry.getInstance().removeCallback(batteryHistoryHandler);
                preferenceListenerRegistered = false;
            }

            // Unlike the other registrations, this removal is not guarded by its flag, so it runs
            // on every disabled pass.
            ListenerRegistry.getInstance().removeListener(statusListener);
            statusListenerRegistered = false;

            if (checkinCommandRegistered) {
                CommandDelegate.unregisterCommand("CheckinCommand");
                checkinCommandRegistered = false;
            }

            // The SDK calls run only when tenant and bootstrap are ready. Otherwise monitoring is
            // left as it is.
            if (isDiagnosticAvailable(getContext())) {
                GarviMexApi.getInstance(getContext()).disableBackgroundMonitoring();
                GarviMexApi.getInstance(getContext()).disableMetricCollection();
            }
        }

        // The job reports SUCCESS on every path, so the backoff policy is never used from here.
        return Job.Result.SUCCESS;
    }

    private static boolean isDiagnosticAvailable(Context context){
        // Diagnostics count as available only if both the tenant is ready and the SDK bootstrap
        // has finished.
        return RegistrationManager.create(context).isTenantReady() && GarviMexBootstrap.getInstance().isInitialized();
    }

    /**
     * Does nothing if the dependent feature has no row. Otherwise it clears only mdEnabled and
     * logs, without throwing, any SQLException from the update.
     */
    private void disableFeatureOnDependency(String feature, String dependency) {
        Maybe<ClientFeature> f = featureDao.getFeatureByName(feature);
        if (!f.hasValue()) {
            return;
        }

        f.getValue().mdEnabled = false;

        try {
            featureDao.update(f.getValue());
        } catch (SQLException throwable) {
            CrashReporter.getInstance().logError("Error disabling " + feature + " when " + dependency + " is disabled", throwable);
        }
    }
}
