/*
 * Builds the backup metadata record sent to the server. The caller's name and auto flag are copied
 * in, then per-type file counts are filled from the plugin's space-usage report. The plugin is set
 * once at construction and queried fresh on every build.
 */
package com.garnenex.backup.api;

import com.jalrorio.mobilemagnet.ContentConsumption;
import com.jalrorio.mobilemagnet.HLMobileMagnetPlugin;
import com.garnenex.backup.data.model.ProviderBackupMeta;

import java.util.List;

public final class BackupMetaBuilder {
    private HLMobileMagnetPlugin magnet;

    public BackupMetaBuilder(HLMobileMagnetPlugin plugin) {
        this.magnet = plugin;
    }

    /**
     * Helper for building the server backup meta data
     * @param uuid the name stored in the backup metadata
     * @param isAuto whether the backup was automatic
     * @return ProviderBackupMeta object
     */
    public final ProviderBackupMeta buildMetadata(String uuid, boolean isAuto) {
        // Each entry pairs a content type with its file count; any type absent from the list
        // leaves its count as the newly constructed object set it.
        List<ContentConsumption> content = magnet.GetTotalSpaceUsedByType();
        ProviderBackupMeta meta = new ProviderBackupMeta();
        meta.name = uuid;
        // The metadata records whether the backup was automatic.
        meta.auto = isAuto;
        // If the list holds two entries of the same type, the later one wins, because each case
        // overwrites its field.
        for (ContentConsumption item : content) {
            switch (item.ContentType) {
                case PHOTO:
                    meta.photoCount = item.FileCount;
                    break;
                case VIDEO:
                    meta.videoCount = item.FileCount;
                    break;
                case MUSIC:
                    meta.musicCount = item.FileCount;
                    break;
                case DOCUMENT:
                    meta.documentCount = item.FileCount;
                    break;
                case CONTACTS:
                    meta.contactCount = item.FileCount;
                    break;
                case EVENTS:
                    meta.eventCount = item.FileCount;
                    break;
                case SMS:
                    meta.smsCount = item.FileCount;
                    break;
                case MMS:
                    meta.mmsCount = item.FileCount;
                    break;
                case CALLOG:
                    meta.callCount = item.FileCount;
                    break;
                case WALLPAPER:
                    meta.wallpaperCount = item.FileCount;
                // Content types with no matching metadata field are ignored.
                default:
            }
        }
        return meta;
    }
}
