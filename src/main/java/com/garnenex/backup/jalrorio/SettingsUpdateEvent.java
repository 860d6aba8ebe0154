/*
 * Immutable event holding the backup settings that JalrorioSettingsSync copies into the plugin.
 * Options and last backup date are optional, while the Wi-Fi and scheduling flags are always
 * present.
 */
package com.garnenex.backup.jalrorio;

import com.garnenex.backup.data.model.BackupRestoreOptions;
import com.garnenex.common.util.Maybe;

import java.util.Date;

public final class SettingsUpdateEvent extends BackupEvent {

    public final Maybe<BackupRestoreOptions> options;
    public final boolean wifiOnly;
    public final Maybe<Date> lastBackupDate;
    public final boolean scheduled;

    /**
     * The wifiOnly parameter is stored in the wifiOnly field.
     */
    public SettingsUpdateEvent(String tag, Maybe<BackupRestoreOptions> options, boolean wifiOnly, boolean scheduled, Maybe<Date> lastBackupDate) {
        // The constructor takes scheduled before lastBackupDate, which is not the order of the
        // field declarations, so callers must follow the parameter order.
        super(tag);
        this.options = options;
        this.wifiOnly = wifiOnly;
        this.scheduled = scheduled;
        this.lastBackupDate = lastBackupDate;
    }
}
