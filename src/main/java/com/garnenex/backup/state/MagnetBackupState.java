/*
 * Reads and updates backup state through the HLMobileMagnetPlugin, converting its gigabyte figures
 * to and from bytes. The config DAO keeps a local copy of the backup limit, which is used when the
 * plugin reports no quota. A BackupStateStore supplies the last result and a pending-rename flag,
 * and device metadata plus the build model decide the name pushed to the plugin.
 */
package com.garnenex.backup.state;

import android.content.Context;
import android.support.annotation.Nullable;

import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.garnenex.backup.BackupLimits;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.common.provider.BuildProvider;
import com.garnenex.common.util.DataUnits;
import com.garnenex.common.util.StringUtils;

import java.util.Date;

public final class MagnetBackupState extends BackupState {


    public MagnetBackupState(Context context) {
        this (
                new HLMobileMagnetPlugin(context),
                CoreDatabase.getInstance(context).getConfigDao(),
                CoreMetadata.getInstance(context),
                PreferenceBackupState.create(context),
                BuildProvider.Factory.create()
        );
    }

    private MagnetBackupState(
            HLMobileMagnetPlugin plugin,
            KeyValueDao dao,
            CoreMetadata metadata,
            BackupStateStore nameState,
            BuildProvider buildProvider
    ) {
        this.magnet = plugin;
        this.dao = dao;
        this.metadata = metadata;
        this.nameState = nameState;
        this.buildProvider = buildProvider;
    }

    @Override
    public final long getBackupLimit() {
        double magnetValue = magnet.GetQuotaLimit();
        // A negative quota means the plugin has none set, so the locally stored limit is used, or
        // BackupLimits.maxBackupBytes if none is stored.
        if (magnetValue < 0) {
            // default
            return dao.getLong("tenant_backup_limit", BackupLimits.maxBackupBytes);
        } else {
            // from magnet
            return gbToBytes(magnetValue);
        }
    }

    @Override
    public final void setBackupLimit(long limit) {
        // Writes both the local copy and the plugin so that the fallback read in getBackupLimit
        // matches the plugin's quota.
        dao.putString("tenant_backup_limit", Long.toString(limit));
        magnet.UpdateQuotaLimit(bytesToGb(limit));
    }

    @Override
    @Nullable
    public final Date getLastBackup() {
        return magnet.GetLastBackup();
    }

    @Override
    public final int getLastBackupStatus() {
        Date date = magnet.GetLastBackup();
        // A null or epoch-zero date means no backup has run. Otherwise only a SUCCESS result from
        // the store counts as success, and every other result becomes FAILED, so this state never
        // reports CANCELLED or UNAVAILABLE.
        if (date == null || date.getTime() == 0L) {
            return Status2.NEVER;
        } else {
            int resultState;
            switch (nameState.getLastResult()) {
                case SUCCESS:
                    resultState = Status2.SUCCESS;
                    break;
                default:
                    resultState = Status2.FAILED;
            }
            return resultState;
        }
    }

    @Override
    public final boolean isAutoBackupEnabled() {
        return magnet.GetAutoBackupSet();
    }

    @Override
    public final long getDataUsed() {
        return gbToBytes(magnet.GetTotalSpaceUsed());
    }


    @Override
    public final void updateFriendlyName() {
        // update the friendly name
        if (nameState.isFriendlyNameUpdated()) {
            String friendly = buildProvider.getModel(); // default to model


            // notEmpty decides whether each candidate counts, so a blank nickname falls through to
            // the friendly name.
            if (StringUtils.notEmpty(metadata.getNickname())) {
                // set to nickname
                friendly = metadata.getNickname();
            } else if (StringUtils.notEmpty(metadata.getFriendlyName())) {
                // otherwise set to the friendly name
                friendly = metadata.getFriendlyName();
            }

            // The store's flag marks a rename as pending and is cleared only after the plugin
            // accepts the name, so a failed attempt is retried on the next call.
            if (magnet.SetFriendlyName(friendly)) {
                // if update succeeded mark as done
                nameState.setFriendlyNameUpdated(false);
            } else {
                CrashReporter.getInstance().logException(new Exception("HLMobileMagnetPlugin#SetFriendlyName() failed"));
            }
        }
    }

    private static long gbToBytes(double gb) {
        // The cast truncates toward zero, dropping fractions of a byte; for example, 0.5 GB
        // becomes half of DataUnits.GB's byte count.
        return (long) (gb * DataUnits.GB.getValue());
    }

    private static double bytesToGb(long bytes) {
        // Floating-point division keeps fractional gigabytes, so a limit below one GB is not
        // rounded to zero.
        return (double) bytes / DataUnits.GB.getValue();
    }

    private final HLMobileMagnetPlugin magnet;
    private final KeyValueDao dao;
    private final CoreMetadata metadata;
    private final BackupStateStore nameState;
    private BuildProvider buildProvider;
}
