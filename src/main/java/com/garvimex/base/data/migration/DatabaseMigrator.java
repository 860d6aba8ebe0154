/*
 * Renames a SQLite database inside an app data directory by copying databases/<from>.db to
 * databases/<to>.db and deleting the source, then doing the same for a .db-journal file if one
 * exists. Callers construct it with the data directory path, which is validated up front, set both
 * names through the chaining from and to, then call migrate. migrate throws IllegalStateException
 * if either name is unset. A missing databases directory or source file makes migrate do nothing.
 */
package com.garvimex.base.data.migration;

import android.support.annotation.NonNull;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class DatabaseMigrator {
    private static final LogHelper log = new LogHelper(DatabaseMigrator.class);
    private String fromName;
    private String toName;

    @NonNull
    private File dataDir;

    /**
     * Throws IllegalArgumentException unless the path is non-empty and names an existing
     * directory.
     */
    public DatabaseMigrator(@NonNull String dataDirPath) {
        if (StringUtils.isEmpty(dataDirPath)) {
            throw new IllegalArgumentException("Data directory must not be empty");
        }
        dataDir = new File(dataDirPath);
        if (!dataDir.exists()) {
            throw new IllegalArgumentException("Data directory must exist");
        }
        if (!dataDir.isDirectory()) {
            throw new IllegalArgumentException("Data directory must be a directory");
        }
    }

    public final DatabaseMigrator from(String name) {
        if (StringUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name of database to migrate from must not be empty");
        }
        fromName = name;
        return this;
    }

    public final DatabaseMigrator to(String name) {
        if (StringUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name of database to migrate to must not be empty");
        }
        toName = name;
        return this;
    }

    public final void migrate() {
        if (StringUtils.isEmpty(fromName) || StringUtils.isEmpty(toName)) {
            throw new IllegalStateException("Database names must be set before migrating");
        }
        File databasesDir = new File(dataDir, "databases");
        if (databasesDir.exists()) {
            // For example, with from("old") and to("new"), databases/old.db is copied to
            // databases/new.db, and old.db-journal, if present, to new.db-journal.
            File sourceDbFile = new File(databasesDir, fromName + ".db");
            if (sourceDbFile.exists()) {
                File targetDbFile = new File(databasesDir, toName + ".db");
                try {
                    copyFile(sourceDbFile, targetDbFile);
                } catch (IOException e) {
                    log.error("Renaming database, " + fromName + " ==> " + toName + " failed", e);
                    // Returning here leaves the source database and its journal in place, so the
                    // migration can be run again.
                    return;
                }
                // The source is deleted only after the copy succeeded.
                sourceDbFile.delete();

                File fromJournal = new File(databasesDir, fromName + ".db-journal");
                if (fromJournal.exists()) {
                    File toJournal = new File(databasesDir, toName + ".db-journal");
                    try {
                        // A failed journal copy is only logged; the main database has already
                        // moved, so the old journal stays under the old name.
                        copyFile(fromJournal, toJournal);
                        fromJournal.delete();
                    } catch (IOException e) {
                        log.error("Renaming database journal, " + fromName + " ==> " + toName + " failed", e);
                    }
                }
            }
        }
    }

    /**
     * Copies the source with a single transferFrom starting at offset 0. FileOutputStream
     * truncates an existing target, and both channels are closed in finally even when the copy
     * throws.
     */
    private static void copyFile(File src, File dst) throws IOException {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            inChannel = new FileInputStream(src).getChannel();
            outChannel = new FileOutputStream(dst).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }
}
