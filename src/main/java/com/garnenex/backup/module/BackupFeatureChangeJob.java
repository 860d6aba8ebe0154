/*
 * Background job that checks two backup feature flags and whether the native library file is
 * present, then writes the "alert.initial_backup" and "alert.backup_reminder" features back
 * through the same DAO with mdEnabled false. scheduleJob queues it by tag, and runJob does the
 * whole check in one pass.
 */
package com.garnenex.backup.module;

import com.evernote.android.job.JobRequest;
import com.garnenex.backup.nativelib.NativeLibraryChecker;
import com.garnenex.backup.nativelib.NativeLibraryDetector;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.job.BaseJob;
import com.garnenex.common.util.Maybe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class BackupFeatureChangeJob extends BaseJob {
    private NativeLibraryChecker libChecker;

    @Override
    protected final Result runJob(Params params) {
        // The detector caches its answer in a static field, so a new instance on each run still
        // probes the file system only once per process.
        libChecker = new NativeLibraryDetector(getContext().getApplicationContext());
        ClientFeatureDao featureDao = CoreDatabase.getInstance(getContext().getApplicationContext()).getClientFeatureDao();
        // Without the native backup library, the backup alerts are switched off
        if (featureDao.isEnabled("backup") && featureDao.isEnabled("backup.jalrorio") && !libChecker.isNativeLibPresent()) {
            // Sized for the two alert features; it stays empty if neither feature row exists, and
            // is still handed to persistFeatures.
            List<ClientFeature> backupFeaturesList = new ArrayList<>(2);
            Maybe<ClientFeature> featureMaybe = featureDao.getFeatureByName("alert.initial_backup");
            if (featureMaybe.hasValue()) {
                featureMaybe.getValue().mdEnabled = Boolean.FALSE;
                backupFeaturesList.add(featureMaybe.getValue());
            }
            featureMaybe = featureDao.getFeatureByName("alert.backup_reminder");
            if (featureMaybe.hasValue()) {
                featureMaybe.getValue().mdEnabled = Boolean.FALSE;
                backupFeaturesList.add(featureMaybe.getValue());
            }
            featureDao.persistFeatures(backupFeaturesList);
        }
        return Result.SUCCESS;
    }

    public static void scheduleJob() {
        // setUpdateCurrent(true) replaces any pending request with the same tag, so repeated
        // scheduling collapses into one run, allowed between 1 ms and 30 minutes from now, with
        // exponential backoff starting at 1000 ms.
        new JobRequest.Builder("BackupFeatureChangeJob")
                .setExecutionWindow(1L, TimeUnit.MINUTES.toMillis(30))
                .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setUpdateCurrent(true).build().schedule();
    }
}
