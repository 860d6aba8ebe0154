/*
 * Persistent backup state: the last backup result and whether the friendly name was updated.
 */
package com.garnenex.backup.state;

import com.garnenex.backup.service.BackupResult;

public interface BackupStateStore {
    void setLastResult(BackupResult result);

    BackupResult getLastResult();

    void setFriendlyNameUpdated(boolean updated);

    boolean isFriendlyNameUpdated();
}
