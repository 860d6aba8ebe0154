/*
 * Produces a reminder alert when the user has backed up before, auto backup is off, and the days
 * since the last backup reach a preference threshold (7 by default). buildAlert computes the day
 * count and decides eligibility. buildAlertData then puts that count into the title, the message
 * and a JSON payload. The repeat delay is read as minutes and returned as milliseconds.
 */
package com.garnenex.backup.reminder;

import android.content.Context;
import android.content.res.Resources;

import com.garnenex.alert.BaseDataAlert;
import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.backup.state.BackupState;
import com.garnenex.common.helper.PreferenceHelper;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.uscellular.android.R;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class BackupReminderAlert extends BaseDataAlert {
    private final BackupState backupState;
    /**
     * Written by buildAlert and read by buildAlertData, so buildAlertData relies on buildAlert
     * having just computed it.
     */
    private int daysSinceBackup;

    private BackupReminderAlert(final Context context,
                        BackupState backupState) {

        super(context);

        this.daysSinceBackup = 0;
        this.backupState = backupState;
    }

    public BackupReminderAlert(final Context context) {
        this(
                context,
                BackupState.create(context)
        );
    }

    @Override
    protected final AlertData buildAlert() {
        boolean isEligible = false;
        Date lastBackup = backupState.getLastBackup();

        // A null date or a timestamp of zero or less leaves isEligible false, and no alert is
        // built.
        if (lastBackup != null) {
            long lastBackupTimestamp = lastBackup.getTime();
            if (lastBackupTimestamp > 0) {
                long now = System.currentTimeMillis();
                // 86400000 ms = one day
                daysSinceBackup = Math.max(0, (int) ((now - lastBackupTimestamp) / 86400000L));
                // The day count floors, and a last backup in the future is clamped to 0. With the
                // default threshold of 7, a backup 6.9 days ago counts as 6 and is not eligible,
                // while one 7.0 days ago is.
                int threshold = new PreferenceHelper(context).parseInt("alert_preference_backup_reminder_threshold_days", 7);
                int backupStatus = backupState.getLastBackupStatus();
                isEligible =  backupStatus != BackupState.Status2.NEVER
                        && !backupState.isAutoBackupEnabled()
                        && daysSinceBackup >= threshold;
            }
        }

        return (isEligible ? buildAlertData() : null);
    }

    @Override
    public final AlertCode getAlertCode() {
        return PGAlertCodes.BACKUP_REMINDER;
    }

    @Override
    public final long getReNotificationDelayMilliseconds() {
        // The value is read in minutes and multiplied to milliseconds. The default of 1440 gives
        // 86,400,000 ms.
        return new PreferenceHelper(context).parseLong("alert_preference_backup_reminder_renotify_delay", 1440L) * 60 * 1000;
    }

    private AlertData buildAlertData() {
        Resources res = context.getResources();
        AlertData alertData = new AlertData();
        alertData.setInstanceId(null);
        alertData.setCode(getAlertCode());
        String daysSinceBackupText = String.valueOf(daysSinceBackup);
        // The {days} placeholder in both strings is replaced with the same count that goes into
        // the JSON payload.
        alertData.setTitle(res.getString(R.string.backup_reminder_alert_title).replace("{days}", daysSinceBackupText));
        alertData.setMessage(res.getString(R.string.backup_reminder_alert_message).replace("{days}", daysSinceBackupText));
        // A JSONException is swallowed, so the alert is still returned, just without its data
        // payload.
        try {
            JSONObject alertDataParams = new JSONObject();
            alertDataParams.put("days", daysSinceBackup);
            alertData.setData(alertDataParams.toString());
        } catch (JSONException e) {
        }
        return alertData;
    }
}
