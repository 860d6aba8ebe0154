/*
 * Base event for the backup migration flow, carrying only a caller-supplied tag string.
 */
package com.garnenex.backup.jalrorio;

public class BackupEvent {

    public final String tag;

    public BackupEvent(String tag) {
        this.tag = tag;
    }
}
