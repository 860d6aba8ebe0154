package com.garnenex.base.data.model;

import android.content.Context;

/**
 * Interface to override metadata fields used by the core.
 */
public interface DeviceMetadata
{
    /**
     * @return The devices id.
     */
    String getDeviceId();

    /**
     * Clients can use their own logic to determine the preferred outgoing did.
     * For example, determine the line number in the app based on the device being activated.
     *
     * @param context the application context.
     *
     * @return The override did.
     *
     * Note: A null or empty string will result in the next
     *       line number provider being used.
     */
    String getLineNumber(Context context);

    /**
     * Hard limit for how large a device's backup file is allowed to be by the
     * current api host. Used to determine whether or not to skip or proceed with backups.
     * Will be stored as bytes.
     *
     * @return tenant's max backup file limit.
     */
    Long getTenantBackupLimit();

    /**
     * Fetches the user
     *
     * @return Returns the user
     */
    User getUser();
}
