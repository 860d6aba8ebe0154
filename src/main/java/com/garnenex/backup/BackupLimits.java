package com.garnenex.backup;

import com.garnenex.common.util.DataUnits;

/**
 * Backup size limits.
 */
public final class BackupLimits {

    /**
     * Default backup size limit in bytes, used when no tenant limit is stored.
     */
    public static final long maxBackupBytes = DataUnits.GB.getValue() * 2L;
}
