/*
 * Post-boot setup job that creates the lock handler, schedules a one-off device update and
 * initializes check-in, then reports success. schedule uses the same 1 ms to 30 minute window and
 * exponential backoff as the other jobs, and also enforces the request's requirements.
 */
package com.garnenex.dm.service;

import android.content.Context;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.base.checkin.CheckinInitializer;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.job.BaseJob;
import com.garnenex.base.job.DailyUpdateJob;
import com.garnenex.dm.lock.handler.LockHandler;

public final class DevicePowerJob extends BaseJob {

    CoreMetadata coreMetadata;

    public DevicePowerJob() {
    }

    @Override
    protected final Job.Result runJob(Job.Params params) {
        if (coreMetadata == null) {
            coreMetadata = CoreMetadata.getInstance(getContext().getApplicationContext());
        }

        Context context = getContext().getApplicationContext();
        // create is called only for its effect; its return value is not kept.
        LockHandler.LockHandlerFactory.create(getContext());

        //Device update
        DailyUpdateJob.scheduleOnce();

        CheckinInitializer.initialize(context);

        return Job.Result.SUCCESS;
    }

    public static void schedule() {
        new JobRequest.Builder("DevicePowerJob")
                .setExecutionWindow(1, 30 * 60 * 1000)
                .setBackoffCriteria(1000, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setRequirementsEnforced(true)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

}
