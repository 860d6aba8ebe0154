/*
 * Renames a shared preferences file in an app data directory by copying shared_prefs/<from>.xml to
 * shared_prefs/<to>.xml and deleting the source. The call sequence is construct, from, to, then
 * migrate: the constructor validates the directory, from and to reject empty names, and migrate
 * throws IllegalStateException if either name is unset.
 */
package com.garvimex.base.data.migration;

import android.support.annotation.NonNull;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.IOUtil;
import com.garnenex.common.util.StringUtils;

import java.io.File;
import java.io.IOException;

public class SharedPrefsMigrator {
    private static final LogHelper log = new LogHelper(SharedPrefsMigrator.class);
    private String fromName;
    private String toName;
    private File dataDir;

    public SharedPrefsMigrator(@NonNull String dataDirPath) {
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

    public final SharedPrefsMigrator from(String name) {
        if (StringUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name of file to migrate from must not be empty");
        }
        fromName = name;
        return this;
    }

    public final SharedPrefsMigrator to(String name) {
        if (StringUtils.isEmpty(name)) {
            throw new IllegalArgumentException("Name of file to migrate to must not be empty");
        }
        toName = name;
        return this;
    }

    public final void migrate() {
        if (StringUtils.isEmpty(fromName) || StringUtils.isEmpty(toName)) {
            throw new IllegalStateException("File names must be set before migrating");
        }
        File prefsDir = new File(dataDir, "shared_prefs");
        // Nothing happens when the directory or the source file is absent. For example,
        // from("a").to("b") acts only if shared_prefs/a.xml exists.
        if (prefsDir.exists()) {
            File sourcePrefsFile = new File(prefsDir, fromName + ".xml");
            if (sourcePrefsFile.exists()) {
                File newPrefsFile = new File(prefsDir, toName + ".xml");
                try {
                    IOUtil.copy(sourcePrefsFile, newPrefsFile);
                } catch (IOException e) {
                    log.error("Renaming shared preferences file, " + fromName + " ==> " + toName + ", failed", e);
                    // After a failed copy the source file is kept, so a later migrate can try
                    // again.
                    return;
                }
                // The source is deleted only after the copy succeeded.
                sourcePrefsFile.delete();
            }
        }
    }
}
