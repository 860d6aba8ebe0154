/*
 * Describes the notification the backup event service shows in the foreground, with tag
 * "protection" and id 14000.
 */
package com.garnenex.backup.notification;

import com.garnenex.notification.BaseNotification;

public final class BackupForegroundNotification extends BaseNotification {
    @Override
    public final String getTag() {
        return "protection";
    }

    @Override
    public final int getId() {
        return 14000;
    }
}
