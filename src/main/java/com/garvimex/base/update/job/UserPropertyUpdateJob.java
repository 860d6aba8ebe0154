/*
 * Sends a daily-update request for the stored client whenever the shared UserProperties map is
 * non-empty, and reports the outcome. With no client info or an empty map the job does nothing and
 * returns SUCCESS. A failed request is reported and then either rescheduled through the job's
 * exponential backoff or ended, depending on whether the repository still holds an API key
 * afterwards.
 */
package com.garvimex.base.update.job;

import com.evernote.android.job.JobRequest;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garvimex.base.data.model.ClientInfo;
import com.garvimex.base.data.model.ClientRepository;
import com.garvimex.base.update.api.DailyUpdateApiClient;
import com.garvimex.base.update.api.DailyUpdateApiClientProvider;
import com.garvimex.base.update.data.model.UserProperties;
import com.garvimex.base.update.events.UserPropertyUpdateReporter;
import com.garvimex.registration.job.RegistrationJob;

import java.util.Map;

/**
 * Job to upload user properties.
 */
public final class UserPropertyUpdateJob extends RegistrationJob {

    @Override
    protected Result doWork() {
        // A new repository is created for this lookup; the key check after a failure builds a
        // fresh one as well.
        Maybe<ClientInfo> clientInfoMaybe = ClientRepository.create(getContext()).getClientInfo();
        if (clientInfoMaybe.hasValue()) {
            Map<String, Object> changedUserProperties = UserProperties.getAll();
            if (changedUserProperties != null && !changedUserProperties.isEmpty()) {
                UserPropertyUpdateReporter reporter = new UserPropertyUpdateReporter(getContext());
                try {
                    DailyUpdateApiClient apiClient = new DailyUpdateApiClient(getContext());
                    apiClient.fetchDailyUpdate(clientInfoMaybe.getValue());
                    // Reported only when fetchDailyUpdate returns without throwing; exception
                    // types other than the provider's Exception are not caught here.
                    reporter.reportUserPropertyUpdate();
                } catch (DailyUpdateApiClientProvider.Exception e) {
                    BugTracker.report("Failed to update user properties", e);
                    reporter.reportUserPropertyUpdateFailed();
                    // Retried by backoff, unless the reply deactivated the client (no key left).
                    return ClientRepository.create(getContext()).hasApiKey() ? Result.RESCHEDULE : Result.SUCCESS;
                }
            }
        }
        return Result.SUCCESS;
    }

    /**
     * Asks for a run within 24 hours (86,400,000 ms) on any connected network; retries start at 30
     * seconds and double each time.
     */
    public static void scheduleUserPropertyUpdate() {
        new JobRequest.Builder("user_property_update_job")
                // run daily
                .setExecutionWindow(1l, 86400000l)
                .setBackoffCriteria(30000l, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .setUpdateCurrent(true)
                .build()
                .schedule();
   }
}
