package com.garnenex.backup.data.model;

/**
 * Summary of a device's backup sent to the service (ProviderBackupApi) and stored with backup
 * events: the device name, whether the backup was automatic, and the item count of each content
 * type. Serialized by Jackson from its public fields.
 */
public final class ProviderBackupMeta {
    public String name;
    public boolean auto;
    public int photoCount;
    public int videoCount;
    public int musicCount;
    public int documentCount;
    public int contactCount;
    public int eventCount;
    public int smsCount;
    public int mmsCount;
    public int callCount;
    public int wallpaperCount;
}
