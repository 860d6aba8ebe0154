package com.garnenex.dm.tracking.model;

import java.util.Date;

/**
 * A backup status read at one time: when the last backup ran, its result (a BackupState.Status2
 * value), whether automatic backup is on, the bytes stored, and whether the last backup is a
 * recent success.
 */
public final class TimedSample {

    /**
     * Time of the last backup, null when there was none.
     */
    public final Date timestamp;
    public final int sequence;
    public final boolean autoBackup;
    public final long dataUsed;
    public final boolean roaming;

    public TimedSample(Date timestamp, int sequence, boolean autoBackup, long dataUsed, boolean roaming) {
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.autoBackup = autoBackup;
        this.dataUsed = dataUsed;
        this.roaming = roaming;
    }
}
