/*
 * Sets up the backup bucket at most once per install, then reconciles auto backup settings on each
 * cycle. Setup is recorded through a flag in MigrationPreferences. If the backup.jalrorio client
 * feature is on, the cycle passes a prebuilt settings event through a relay. If the feature is off
 * and the migrated flag is set, it applies defaults and clears that flag. Nothing happens at all
 * when the native library check fails.
 */
package com.garnenex.backup;

import android.content.Context;

import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.garnenex.backup.jalrorio.JalrorioBackupDefaults;
import com.garnenex.backup.jalrorio.JalrorioSettingsSync;
import com.garnenex.backup.jalrorio.MigrationPreferences;
import com.garnenex.backup.jalrorio.SettingsUpdateEvent;
import com.garnenex.backup.jalrorio.SettingsUpdateRelay;
import com.garnenex.backup.nativelib.NativeLibraryChecker;
import com.garnenex.backup.nativelib.NativeLibraryDetector;
import com.garnenex.backup.settings.BackupOptionsStore;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.ClientFeatureDao;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.common.util.DataUnits;
import com.garnenex.setting.AppSettings;

/**
 * Initialises the backup bucket once per install and keeps the auto backup settings in step with
 * the backup.jalrorio feature flag.
 */
public final class BackupScheduler {
    private final Context context;
    private final SettingsUpdateEvent migration;
    private final NativeLibraryChecker policy;

    private final MigrationPreferences backupStatus;
    private final JalrorioBackupDefaults notifier;

    private final KeyValueDao preferences;

    private final CoreMetadata metadata;
    private final HLMobileMagnetPlugin magnet;

    private final ClientFeatureDao clientFeatures;

    /**
     * Takes every collaborator directly, so they can be injected; the public constructor builds
     * real instances from a Context.
     */
    private BackupScheduler(final Context context,
                    final CoreMetadata metadata,
                    final MigrationPreferences backupStatus,
                    final SettingsUpdateEvent migration,
                    final HLMobileMagnetPlugin magnet,
                    final KeyValueDao preferences,
                    final NativeLibraryChecker policy,
                    final ClientFeatureDao clientFeatures,
                    final JalrorioBackupDefaults notifier) {

        this.context = context;
        this.backupStatus = backupStatus;
        this.policy = policy;
        this.preferences = preferences;
        this.metadata = metadata;
        this.migration = migration;
        this.clientFeatures = clientFeatures;
        this.magnet = magnet;
        this.notifier = notifier;
    }

    public BackupScheduler(final Context context) {
        // The SettingsUpdateEvent reads the stored options, the new_auto_backup flag and the
        // last-modified value of last_backup_result once, here. Each later runBackupCycle reuses
        // those values rather than rereading them.
        this(
            context,
            CoreMetadata.getInstance(context),
            MigrationPreferences.create(context),
            new SettingsUpdateEvent("JalroRio_Migration",
            new BackupOptionsStore(context).loadOptions(),
            true,
            new BackupOptionsStore(context).readFlag("new_auto_backup", false),
            CoreDatabase.getInstance(context).getConfigDao().getLastModified("last_backup_result")),
            new HLMobileMagnetPlugin(context),
            CoreDatabase.getInstance(context).getConfigDao(),
            new NativeLibraryDetector(context),
            CoreDatabase.getInstance(context).getClientFeatureDao(),
                new JalrorioBackupDefaults(context)
        );
    }

    public final void runBackupCycle() {
        // Returning here skips both bucket setup and the feature-flag branch below.
        if (!policy.isNativeLibPresent()) {
            return;
        } else {
            // The initialized flag makes InitialiseBackupBucket run once. It is set only after the
            // call returns, so an exception from the plugin leaves it unset and the next cycle
            // tries again.
            if (!backupStatus.isInitialized()) {
                // The stored limit is in bytes and is turned into whole gigabytes by integer
                // division. The default of 2 GB in bytes gives 2; a stored value of 3.5 GB in
                // bytes gives 3.
                long tenantLimit = preferences.getLong("tenant_backup_limit", BackupLimits.maxBackupBytes) / DataUnits.GB.getValue();

                magnet.InitialiseBackupBucket
                    (metadata.getUserId(),
                        metadata.getDeviceId(),
                        tenantLimit,
                        metadata.getApiKey(),
                        AppSettings.isHlBackupProduction()
                    );

                backupStatus.markInitialized();
            }
        }

        // While the feature stays enabled, migration runs on every cycle, using fresh plugin and
        // preference instances.
        if (clientFeatures.isEnabled("backup.jalrorio")) {
            //migrate old auto backup settings
            new SettingsUpdateRelay(new JalrorioSettingsSync(new HLMobileMagnetPlugin(context), MigrationPreferences.create(context))).onSettingsUpdate(migration);
        } else if (backupStatus.isMigrated()) {
            notifier.applyDefaults();
            backupStatus.clearMigrated();
        }
    }
}
