package com.garvimex.dm.job;

import com.evernote.android.job.c_2;
import com.garvimex.registration.job.RegistrationJob;

public final class DevicePowerJob extends RegistrationJob {

    /**
     * Extras key that carries the broadcast action from the receiver to the job.
     */
    public static String ORIGINAL_INTENT_ACTION = "original_intent_action";

    @Override
    protected final boolean canRun(c_2.a_2 params) {
        // The job may run only once the receiver has stored the action in the extras.
        boolean afterInitialDelay = d().d().b(ORIGINAL_INTENT_ACTION, null) != null;

        return afterInitialDelay && super.canRun(params);
    }

    @Override
    protected final c_2.b doWork() {
        // An empty action records no event, but network stats are still updated.
        String intentAction = d().d().b(ORIGINAL_INTENT_ACTION, "");

        DevicePowerWorker worker = new DevicePowerWorker(e());

        return worker.runForAction(intentAction);
    }
}
