/*
 * Copies the app's backup settings into the backup plugin once, then records that the migration is
 * done. handleEvent reads the shared MigrationPreferences flag first and does nothing once it is
 * set. Only a SettingsUpdateEvent triggers the copy and marks the migration; any other BackupEvent
 * is ignored and leaves the flag unset. SettingsUpdateRelay is the listener that forwards updates
 * here.
 */
package com.garnenex.backup.jalrorio;

import com.jalrorio.mobilemagnet.ContentTypeSettings;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin.HLFileType;
import com.garnenex.backup.data.model.BackupRestoreOptions;
import com.garnenex.common.util.Maybe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public final class JalrorioSettingsSync extends EventHandler {

    private final HLMobileMagnetPlugin plugin;
    private final MigrationPreferences migrationPrefs;
    /**
     * Candidate hours for a scheduled backup, from 23 through 4, six values in all.
     */
    private final int[] scheduleHours = {23, 0, 1, 2, 3, 4};

    public JalrorioSettingsSync(HLMobileMagnetPlugin plugin, MigrationPreferences migrationPrefs) {
        this.plugin = plugin;
        this.migrationPrefs = migrationPrefs;
    }

    public void handleEvent(BackupEvent event) {
        // Skip entirely once migrated, so settings are pushed to the plugin at most once unless
        // MigrationPreferences.clearMigrated resets the flag.
        if(migrationPrefs.isMigrated()) return;

        Maybe<SettingsUpdateEvent> updateOptional = (event instanceof SettingsUpdateEvent) ? Maybe.just((SettingsUpdateEvent) event) : Maybe.<SettingsUpdateEvent>nothing();
        if(updateOptional.hasValue()) {
            SettingsUpdateEvent update = updateOptional.getValue();

            // The Wi-Fi restriction is always applied; the date and the content types below are
            // applied only when their Maybe holds a value.
            plugin.SetBackupOnlyOnWIfi(update.wifiOnly);

            if(update.lastBackupDate.hasValue()) {
                plugin.SetLastBackupDate(update.lastBackupDate.getValue());
            }

            if(update.options.hasValue()) {

                // MMS follows the same isSms flag as SMS, and wallpaper and events are always off
                // whatever the options say.
                plugin.SetContentToBackup(new ArrayList<ContentTypeSettings>(Arrays.asList(
                        new ContentTypeSettings(HLFileType.PHOTO, update.options.getValue().isPictures()),
                        new ContentTypeSettings(HLFileType.VIDEO, update.options.getValue().isVideo()),
                        new ContentTypeSettings(HLFileType.MUSIC, update.options.getValue().isAudio()),
                        new ContentTypeSettings(HLFileType.DOCUMENT, update.options.getValue().isDocuments()),
                        new ContentTypeSettings(HLFileType.CONTACTS, update.options.getValue().isContacts()),
                        new ContentTypeSettings(HLFileType.SMS, update.options.getValue().isSms()),
                        new ContentTypeSettings(HLFileType.MMS, update.options.getValue().isSms()),
                        new ContentTypeSettings(HLFileType.CALLOG, update.options.getValue().isCalls()),
                        new ContentTypeSettings(HLFileType.WALLPAPER, false),
                        new ContentTypeSettings(HLFileType.EVENTS, false)
                )));
            }

            // When scheduling is off, no schedule call is made, so the plugin keeps its previous
            // schedule.
            if(update.scheduled) {
                // Picks one of the six hours and a minute from 0 to 59; for example nextInt(6)
                // returning 2 and nextInt(60) returning 37 gives hour 1, minute 37.
                plugin.SetScheduleBackup(
                        1,
                        0,
                        scheduleHours[new Random().nextInt(scheduleHours.length)],
                        new Random().nextInt(60)
                );
            }

            // Marked only after all plugin calls above have finished, so an exception in one of
            // them leaves the flag unset and a later event can retry.
            migrationPrefs.markMigrated();
        }
    }
}
