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

    /** Runs the tag's scheduled request off the main thread, as the library's worker does, then cancels all requests. */
    public static void runOffMainThread(Context context, String tag) throws InterruptedException {
        Thread worker = new Thread(() -> run(context, JobManager.instance().getAllJobRequestsForTag(tag).iterator().next()));
        worker.start();
        worker.join(20000);
        JobManager.instance().cancelAll();
    }
}
