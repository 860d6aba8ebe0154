/*
 * Runs an eligibility check for a user on a parallel background task and passes the resulting
 * EnabledCount to the callback. The task keeps the checker and callback only through weak
 * references, while it holds the user strongly until it finishes.
 */
package com.garnenex.protection.controller.async;

import com.garnenex.base.data.model.User;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.protection.controller.EligibilityChecker;
import com.garnenex.protection.model.EnabledCount;

import java.lang.ref.WeakReference;

public final class EligibilityController {

    private final EligibilityChecker eligibilityChecker;

    public EligibilityController(EligibilityChecker eligibilityChecker) {
        this.eligibilityChecker = eligibilityChecker;
    }

    public void checkEligibility(final User user,
                                 final Callback<EnabledCount> callback) {
        new EligibilityTask(user, callback, eligibilityChecker).executeInParallel(new Void[0]);
    }

    private static final class EligibilityTask extends ParallelAsyncTask<Object, Void, Void> {
        private WeakReference<Callback<EnabledCount>> callbackRef;
        private WeakReference<EligibilityChecker> checkerRef;
        private User user;

        EligibilityTask(final User user, final Callback<EnabledCount> callback,
                        EligibilityChecker eligibilityChecker) {
            this.callbackRef = new WeakReference<>(callback);
            this.checkerRef = new WeakReference<>(eligibilityChecker);
            this.user = user;
        }

        @Override
        protected Void doInBackground(Object... ignored) {
            final Callback<EnabledCount> callback = callbackRef.get();
            final EligibilityChecker eligibilityChecker = checkerRef.get();
            // If either referent was collected before the task ran, the check is skipped and the
            // callback is never called, neither completed nor failed.
            if (callback == null || eligibilityChecker == null) {
                return null;
            }
            final EnabledCount enabledCount = eligibilityChecker.checkEligibility(user);
            // Completed directly inside doInBackground rather than from a separate completion
            // step.
            callback.complete(enabledCount);
            return null;
        }
    }
}
