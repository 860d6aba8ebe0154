package com.garnenex.base.deviceupdate.sync;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.deviceupdate.task.DeviceUpdateTask;

/**
 * Syncs the features and settings the server holds for this device: a job (tag "DataUpdateJob")
 * that runs one device update, whose callbacks store what the server sent. Only a registered
 * device syncs.
 */
public final class FeatureSync extends Job {
    public static final String TAG = "DataUpdateJob";

    public FeatureSync() {
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        if (!CoreMetadata.getInstance(getContext()).isRegistered()) {
            return Result.FAILURE;
        }
        DeviceUpdateTask.create(getContext()).run();
        return Result.SUCCESS;
    }

    /**
     * Schedules one sync to run as soon as possible; a sync already waiting is replaced.
     */
    public static void schedule() {
        new JobRequest.Builder(TAG).startNow().setUpdateCurrent(true).build().schedule();
    }

    /**
     * Sync at the start of the app.
     */
    public static void start() {
        schedule();
    }

    /**
     * Sync after a setting the server keeps changed on the device.
     */
    public static void requestSync() {
        schedule();
    }

    public static void syncNow() {
        schedule();
    }
}
