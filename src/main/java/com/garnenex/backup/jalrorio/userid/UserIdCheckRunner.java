/*
 * Checks asynchronously whether a user id is available and reports the result through a Callback.
 * checkUserId starts a task that holds only weak references to this runner and to the callback.
 * The task asks the UserIdVerifier, which may run a device update to fetch the id, and completes
 * the callback with the answer.
 */
package com.garnenex.backup.jalrorio.userid;

import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;

import java.lang.ref.WeakReference;

public final class UserIdCheckRunner {

    private final UserIdVerifier verifier;

    public UserIdCheckRunner(UserIdVerifier verifier) {
        this.verifier = verifier;
    }

    public void checkUserId(Callback<Boolean> callback) {
        // A new task is created and started for each call; concurrent calls each run their own
        // verification.
        new UserIdCheckTask(this, callback).executeInParallel();
    }

    /**
     * Static nested class, so the task holds no implicit reference to the runner beyond the weak
     * one below.
     */
    private static final class UserIdCheckTask extends ParallelAsyncTask {

        private final WeakReference<UserIdCheckRunner> ownerRef;
        private final WeakReference<Callback<Boolean>> callbackRef;

        UserIdCheckTask(UserIdCheckRunner self, Callback<Boolean> callback) {
            this.ownerRef = new WeakReference<>(self);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            UserIdCheckRunner self = ownerRef.get();
            Callback<Boolean> completer = callbackRef.get();
            // If either referent has been garbage collected before the task runs, the callback is
            // never completed, neither true nor false.
            if (self != null && completer != null) {
                // The verifier may run a device update synchronously here, so the callback fires
                // only after that work ends.
                completer.complete(self.verifier.isUserIdAvailable());
            }
            return null;
        }
    }

}
