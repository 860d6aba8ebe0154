/*
 * Produces a first-backup alert only while no backup has ever been recorded and auto backup is
 * off. Its repeat delay is read as minutes from a preference, defaulting to 1440, and returned in
 * milliseconds.
 */
package com.garnenex.backup.reminder;

import android.content.Context;

import com.garnenex.alert.BaseDataAlert;
import com.garnenex.alert.data.model.PGAlertCodes;
import com.garnenex.backup.state.BackupState;
import com.garnenex.common.helper.PreferenceHelper;
import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.data.model.AlertData;
import com.garvimex.uscellular.android.R;

public final class InitialBackupAlert extends BaseDataAlert {
    private final BackupState backupState;

    private InitialBackupAlert(final Context context,
                              final BackupState backupState) {

        super(context);

        this.backupState = backupState;
    }

    public InitialBackupAlert(final Context context) {
        this(
                context,
                BackupState.create(context)
        );
    }

    @Override
    public final AlertCode getAlertCode() {
        return PGAlertCodes.INITIAL_BACKUP;
    }

    @Override
    public final long getReNotificationDelayMilliseconds() {
        return new PreferenceHelper(context).parseLong("alert_preference_initial_backup_renotify_delay", 1440L) * 60 * 1000;
    }

    @Override
    protected final AlertData buildAlert() {
        // As soon as a backup status other than NEVER is recorded, or auto backup is enabled, this
        // is false and the alert stops appearing.
        final boolean isEligible = (backupState.getLastBackupStatus() == BackupState.Status2.NEVER && !backupState.isAutoBackupEnabled());

        if (isEligible) {
            final AlertData alertData = new AlertData();
            alertData.setInstanceId(null);
            alertData.setCode(getAlertCode());
            alertData.setTitle(context.getResources().getString(R.string.initial_backup_alert_title));
            alertData.setMessage(context.getResources().getString(R.string.initial_backup_alert_message));
            return alertData;
        }

        // Returning null means no alert is produced on this check.
        return null;
    }
}
