/*
 * Hooks a job factory into the job manager library: the receiver's addJobCreator callback
 * registers a JobFactory, and the manager later asks it for jobs by tag. The factory builds a new
 * job object on every create call, mapping each known tag string to one job class.
 */
package com.garvimex;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.evernote.android.job.JobManager;
import com.garvimex.alerts.job.BatteryChangedJob;
import com.garvimex.alerts.job.ConnectivityChangedJob;
import com.garvimex.alerts.job.PowerChangeJob;
import com.garvimex.alerts.job.ThirtyMinuteHeartBeatJob;
import com.garvimex.appinventory.job.ApplicationChangeJob;
import com.garvimex.base.update.job.DataUploadJob;
import com.garvimex.base.update.job.MetricUploadJob;
import com.garvimex.base.update.job.UserPropertyUpdateJob;
import com.garvimex.dm.job.DevicePowerJob;
import com.garvimex.heartbeat.DailyHeartbeatJob;
import com.garvimex.heartbeat.DailyUpdateJob;
import com.garvimex.heartbeat.ImmediateHeartbeatJob;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class GarviMexJobCreator extends JobCreator.AddJobCreatorReceiver {

    @Override
    protected final void addJobCreator(@NonNull Context context, @NonNull JobManager holder) {
        // Adds a new factory each time this callback runs.
        holder.addJobCreator(new JobFactory());
    }

    private static final class JobFactory implements JobCreator {

        private JobFactory() {
        }

        @Override
        public final Job create(String tag) {
            // Switching on a null tag throws NullPointerException, so tags must be non-null.
            switch (tag) {
                case "thirty_minute_heartbeat_tag":
                    return new ThirtyMinuteHeartBeatJob();
                // This tag and the thirty-minute one both yield a ThirtyMinuteHeartBeatJob.
                case "immediate_thirty_minute_heartbeat_tag":
                    return new ThirtyMinuteHeartBeatJob();
                case "battery_change_monitoring":
                    return new BatteryChangedJob();
                case "device_power_job_tag":
                    return new DevicePowerJob();
                case "application_changed_tag":
                    return new ApplicationChangeJob();
                case "connectivity_changed_job":
                    return new ConnectivityChangedJob();
                case "daily_heartbeat_tag":
                    return new DailyHeartbeatJob();
                case "daily_heartbeat_update_tag":
                    return new DailyUpdateJob();
                case "upload_tag":
                    return new DataUploadJob();
                // Yields ImmediateHeartbeatJob, a different class from the one the immediate
                // thirty-minute tag yields.
                case "immediate_heartbeat_tag":
                    return new ImmediateHeartbeatJob();
                // Unlike upload_tag, which yields a DataUploadJob, this tag yields a
                // MetricUploadJob.
                case "immediate_upload_job_tag":
                    return new MetricUploadJob();
                case "user_property_update_job":
                    return new UserPropertyUpdateJob();
                case "power_change_job_tag":
                    return new PowerChangeJob();
                default:
                    // Unknown tags give null, which the job library reads as this creator not
                    // handling the tag.
                    return null;
            }
        }
    }
}
