/*
 * Pairs a job-request recorder with a logger for the power receiver; the public constructor builds
 * both, and the private constructor assigns them.
 */
package com.garvimex.dm.job;

import com.evernote.android.job.JobManager;
import com.garnenex.common.helper.LogHelper;
import com.garvimex.heartbeat.JobRequestListener;
import com.garvimex.heartbeat.JobRequestLogger;

public class DevicePowerComponents {

    /**
     * DevicePowerReceiver submits its built JobRequest through this recorder rather than calling
     * JobManager directly.
     */
    public final JobRequestListener eventRecorder;
    public final LogHelper logger;

    private DevicePowerComponents(JobRequestListener eventRecorder, LogHelper logger) {
        this.eventRecorder = eventRecorder;
        this.logger = logger;
    }

    /**
     * The recorder wraps the job manager instance that JobManager.instance() returns.
     */
    public DevicePowerComponents() {
        this(
                new JobRequestLogger(JobManager.instance()),
                new LogHelper(DevicePowerComponents.class)
        );
    }
}
