package com.garnenex.alert.receiver;

import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.alert.notification.AlertNotification;
import com.garnenex.alert.notification.MalwareNotification;
import com.garnenex.base.helper.NotificationBuilder;
import com.garnenex.base.job.BaseJob;
import com.garvimex.GarviMexApi;
import com.garvimex.alerts.Alert;
import com.garvimex.alerts.AlertsApi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This {@link Job} is triggered by {@link AlertChangedReceiver#onReceive context, intent} to show alerts to the user.
 * <p>
 * &nbsp;First it retrieves the newest list of alerts from {@link GarviMexApi}.
 * Then, it pops up notification with {@link #runJob} for user.
 */
public final class AlertChangedJob extends BaseJob {

    private AlertsApi alertsApi;
    private NotificationBuilder notifier;

    /**
     * This method builds a new {@link JobRequest} for {@link AlertChangedJob} with an execution
     * window of up to 30 minutes and exponential backoff, and schedules it.
     */
    public static void schedule() {
        // The tag must match the tag the job creator maps to AlertChangedJob, or the scheduled
        // request has no job to run.
        new JobRequest.Builder("AlertChangedJob")
                .setExecutionWindow(1L, 30 * DateUtils.MINUTE_IN_MILLIS)
                .setBackoffCriteria(1000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    @NonNull
    @Override
    protected final Result runJob(@NonNull Params params) {

        notifier = new NotificationBuilder(getContext());
        alertsApi = GarviMexApi.getInstance(getContext()).getAlertsApi();

        // retrieve GarviMex's list of alerts, moving malware alerts to their own list
        List<Alert> notifications = alertsApi.getActiveNotifiedAlertsList();
        List<Alert> malware = new ArrayList<>(notifications.size());
        Iterator<Alert> iterator = notifications.iterator();
        // After this loop, notifications holds only non-malware alerts and malware holds the rest,
        // each in the original order.
        while (iterator.hasNext()) {
            Alert n = iterator.next();
            if (n.getCode() == PGAlertCodes.MALWARE) {
                malware.add(n);
                iterator.remove();
            }
        }

        // non malware notifications if any
        if (notifications.isEmpty()) {
            notifier.cancel(0);
        } else {
            notifier.show(new AlertNotification(notifications));
        }

        // malware notifications if any
        if (malware.isEmpty()) {
            // Malware alerts use notification id 11000, separate from id 0, so each notification
            // can be shown or cleared independently.
            notifier.cancel(11000);
        } else {
            notifier.show(new MalwareNotification(malware));
        }

        // SUCCESS is returned even when there are no alerts; the backoff policy applies only to
        // failed runs.
        return Result.SUCCESS;
    }
}
