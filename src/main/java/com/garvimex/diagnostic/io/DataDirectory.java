package com.garvimex.diagnostic.io;

import android.support.annotation.NonNull;

import com.garnenex.common.helper.LogHelper;

import java.io.File;

/**
 * Wraps an existing files directory.
 */
public class DataDirectory {
    /** The logger for this class */
    public static final LogHelper LOG = new LogHelper(DataDirectory.class);


    /** The files directory; it must exist */
    @NonNull
    public File directory;



    /**
     * The field is assigned before the check, yet a missing directory still makes construction
     * fail with IllegalArgumentException.
     */
    public DataDirectory(@NonNull File dir) {
        this.directory = dir;

        if (!dir.exists()) {
            throw new IllegalArgumentException("Files directory must exist");
        }
    }

}
