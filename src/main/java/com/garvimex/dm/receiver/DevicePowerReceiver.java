/*
 * Turns boot-completed and shutdown broadcasts into a DevicePowerJob request that starts at once,
 * passing the broadcast action along in the job extras.
 */
package com.garvimex.dm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.BugTracker;
import com.garvimex.dm.job.DevicePowerComponents;
import com.garvimex.dm.job.DevicePowerJob;
import com.garvimex.heartbeat.JobRequestLogger;

public class DevicePowerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns early for a null intent or for any other action, so no job is built.
        if (intent == null || (!Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && !Intent.ACTION_SHUTDOWN.equals(intent.getAction()))) {
            return;
        }

        LogHelper logger = new LogHelper(DevicePowerReceiver.class.getSimpleName());
        logger.debug("Broadcast Received; Device Power Service");

        DevicePowerComponents components = new DevicePowerComponents();
        components.logger.debug("Scheduling DevicePowerWorker");

        JobRequest.Builder jobBuilder = new JobRequest.Builder("device_power_job_tag");

        PersistableBundleCompat extras = new PersistableBundleCompat();
        // DevicePowerJob.canRun refuses to run without this extra, and the worker reads it to
        // choose which event to record.
        extras.putString(DevicePowerJob.ORIGINAL_INTENT_ACTION, intent.getAction());
        jobBuilder.addExtras(extras);

        // Asks for an immediate start instead of a delayed window.
        jobBuilder.startNow();
        JobRequest job = jobBuilder.build();

        // The job id is read from the built request before it is handed to the recorder.
        components.logger.info("Device Power work scheduled; next job id is " + job.getJobId());
        BugTracker.addBreadcrumb("CRUMB_SCHEDULE_JOB", JobRequestLogger.describeRequest(job));
        components.eventRecorder.scheduleRequest(job);
    }
}
