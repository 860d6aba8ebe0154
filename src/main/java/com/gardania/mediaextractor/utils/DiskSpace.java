package com.gardania.mediaextractor.utils;

import android.os.StatFs;

/**
 * Free space of a storage volume.
 */
public final class DiskSpace {
    private DiskSpace() {
    }

    /**
     * Bytes available to the app on the volume holding path; 0 when it cannot be read.
     */
    public static long getAvailableBytes(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }
}
