/*
 * Reports whether "libhaslibjni.so" exists in the app's native library directory, checking the
 * disk once and sharing the answer across all instances.
 */
package com.garnenex.backup.nativelib;

import android.content.Context;

import java.io.File;

public class NativeLibraryDetector implements NativeLibraryChecker {
    /**
     * Null until the first check, then shared by every instance whatever directory each was built
     * with.
     */
    private static Boolean cachedResult;
    private String libDir;

    public NativeLibraryDetector(Context context) {
        this(context.getApplicationInfo().nativeLibraryDir);
    }

    private NativeLibraryDetector(String libDir) {
        this.libDir = libDir;
    }

    @Override
    public final boolean isNativeLibPresent() {
        Boolean result = cachedResult;
        if (result == null) {
            // The second read inside the lock keeps two threads that both saw null from each
            // probing the file.
            synchronized (NativeLibraryDetector.class) {
                result = cachedResult;
                if (result == null) {
                    File file = new File(libDir, "libhaslibjni.so");
                    result = file.exists();
                    cachedResult = result;
                }
            }
        }
        return result;
    }
}
