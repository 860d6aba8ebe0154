/*
 * Offers a protection finding for backups. Its score is the sum of what registering the initial
 * backup alert and then the backup reminder alert return. It is created only when the backup
 * feature is on and at least one of the two backup alert flags is on.
 */
package com.garnenex.diagnostic.alerts;

import android.content.Context;
import android.support.annotation.NonNull;

import com.garnenex.backup.reminder.BackupReminderAlert;
import com.garnenex.backup.reminder.InitialBackupAlert;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.common.util.Maybe;
import com.garnenex.diagnostic.alerts.DrawingTargetProvider.Finding;

public final class BackupCheck extends Finding {
    private BackupCheck(Context context) {
        super(Finding.CheckType.BACKUP, Category.PROTECTION, new Scorer() {
            @Override
            public final int score() {
                int score = 0;
                InitialBackupAlert alert = new InitialBackupAlert(context);
                // The initial backup alert's result is added first; the reminder's result is then
                // added in the return.
                score += alert.markActive(true).register();

                BackupReminderAlert backupAlert = new BackupReminderAlert(context);
                return score + backupAlert.markActive(true).register();
            }
        });
    }

    @NonNull
    public static Maybe<? extends Finding> create(Context context, ClientFeatureDao clientFeatureDao) {
        // Uses isEnabled for the backup feature but isMDEnabled for the two alert flags; for
        // example, backup on with only the reminder flag on still yields a finding.
        boolean isEnabled = clientFeatureDao.isEnabled("backup")
                && (clientFeatureDao.isMDEnabled("alert.initial_backup")
                || clientFeatureDao.isMDEnabled("alert.backup_reminder"));

        if (isEnabled) {
            return Maybe.just(new com.garnenex.diagnostic.alerts.BackupCheck(context));
        } else {
            return Maybe.nothing();
        }
    }
}
