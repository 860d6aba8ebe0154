/*
 * Groups the job request listener and the logger that jobs use, with defaults supplied by the
 * public constructor.
 */
package com.garvimex.appinventory.job;

import com.garnenex.common.helper.LogHelper;
import com.garvimex.heartbeat.JobRequestListener;
import com.garvimex.heartbeat.JobRequestLogger;

public class JobDependencies {
    public final JobRequestListener tracker;
    public final LogHelper logger;

    public JobDependencies() {
        this(new JobRequestLogger(), new LogHelper(JobDependencies.class));
    }

    /**
     * Private, so outside code can only get the default JobRequestLogger and a logger tagged with
     * this class.
     */
    private JobDependencies(JobRequestListener tracker, LogHelper logger) {
        this.tracker = tracker;
        this.logger = logger;
    }
}
