/*
 * Resets the backup plugin to a baseline with no schedule and every content type switched off. The
 * public constructor builds its own HLMobileMagnetPlugin from the Context, and applyDefaults
 * pushes both settings to it in one call.
 */
package com.garnenex.backup.jalrorio;

import android.content.Context;

import com.jalrorio.mobilemagnet.ContentTypeSettings;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin.HLFileType;

import java.util.ArrayList;
import java.util.Arrays;

public final class JalrorioBackupDefaults {

    private final HLMobileMagnetPlugin plugin;

    private JalrorioBackupDefaults(HLMobileMagnetPlugin plugin) {
        this.plugin = plugin;
    }

    public JalrorioBackupDefaults(Context context) {
        this(new HLMobileMagnetPlugin(context));
    }

    public void applyDefaults() {
        // All four schedule arguments are zero; JalrorioSettingsSync passes 1 as the first
        // argument when it does set a schedule.
        plugin.SetScheduleBackup(0, 0, 0, 0);

        // Lists all ten file types (photo, video, music, document, contacts, SMS, MMS, call log,
        // wallpaper, events), each with false, so nothing is selected for backup.
        plugin.SetContentToBackup(new ArrayList<ContentTypeSettings>(Arrays.asList(new ContentTypeSettings(HLFileType.PHOTO, false),
                new ContentTypeSettings(HLFileType.VIDEO, false),
                new ContentTypeSettings(HLFileType.MUSIC, false),
                new ContentTypeSettings(HLFileType.DOCUMENT, false),
                new ContentTypeSettings(HLFileType.CONTACTS, false),
                new ContentTypeSettings(HLFileType.SMS, false),
                new ContentTypeSettings(HLFileType.MMS, false),
                new ContentTypeSettings(HLFileType.CALLOG, false),
                new ContentTypeSettings(HLFileType.WALLPAPER, false),
                new ContentTypeSettings(HLFileType.EVENTS, false))));
    }
}
