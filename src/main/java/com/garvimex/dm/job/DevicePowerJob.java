/*
 * Job that reads the triggering broadcast action from its extras and passes it to
 * DevicePowerWorker.
 */
package com.garvimex.dm.job;

import com.evernote.android.job.Job;
import com.garvimex.registration.job.RegistrationJob;

public final class DevicePowerJob extends RegistrationJob {

    public static String ORIGINAL_INTENT_ACTION = "original_intent_action";

    @Override
    protected final boolean canRun(Job.Params params) {
        // The job refuses to run when the extras lack the original action, whatever the parent
        // class's checks return.
        boolean afterInitialDelay = getParams().getExtras().getString(ORIGINAL_INTENT_ACTION, null) != null;

        return afterInitialDelay && super.canRun(params);
    }

    @Override
    protected final Job.Result doWork() {
        // The default is an empty string, which matches neither power action, so the worker would
        // only refresh network stats.
        String intentAction = getParams().getExtras().getString(ORIGINAL_INTENT_ACTION, "");

        DevicePowerWorker worker = new DevicePowerWorker(getContext());

        return worker.runForAction(intentAction);
    }
}
