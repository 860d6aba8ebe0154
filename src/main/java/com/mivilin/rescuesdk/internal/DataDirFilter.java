/*
 * Accepts a mount entry when its partition has blocks, or when its source equals the absolute path
 * of the platform data directory.
 */
package com.mivilin.rescuesdk.internal;

import android.os.Environment;

public class DataDirFilter extends MountFilter {

    private static final String DATA_DIRECTORY = Environment.getDataDirectory().getAbsolutePath();

    @Override
    public boolean accept(MountEntry value) {
        return value.hasBlocks() ? true : DATA_DIRECTORY.equals(value.source);
    }

}
