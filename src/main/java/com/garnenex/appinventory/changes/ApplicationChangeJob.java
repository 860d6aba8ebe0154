package com.garnenex.appinventory.changes;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.appinventory.sync.InventorySyncTask;
import com.garnenex.base.job.BaseJob;

/**
 * Syncs the app inventory after an app was installed or removed. The sync runs when the number of
 * installed packages differs from the stored inventory.
 */
public final class ApplicationChangeJob extends BaseJob {

    /**
     * The tag GarviMexJobCreator maps to this class.
     */
    public static final String TAG = "ApplicationChangeJob";

    @Override
    protected Job.Result runJob(Job.Params params) {
        return InventorySyncTask.create(getContext()).runSync(false);
    }

    /**
     * Several changes in a row replace one another's request, so one sync follows them all.
     */
    public static void schedule() {
        new JobRequest.Builder(TAG)
                .setExecutionWindow(1L, 60000L)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }
}
