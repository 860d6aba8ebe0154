package com.evernote.android.job;

import android.content.Context;
import android.os.Bundle;

/** Runs a scheduled request as the library does: the job made by the creators the app registered, then its work. */
public final class JobRuns {
    private JobRuns() {
    }

    public static Job.Result run(Context context, JobRequest request) {
        Job job = JobManager.instance().getJobCreatorHolder().createJob(request.getTag());
        return job.setContext(context).setRequest(request, Bundle.EMPTY).runJob();
    }
}
