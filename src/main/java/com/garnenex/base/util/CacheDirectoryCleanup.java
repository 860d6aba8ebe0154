/*
 * Deletes the app's external cache and external files directories on every storage volume. The
 * directory lists are captured once, when the object is created.
 */
package com.garnenex.base.util;

import android.content.Context;

import com.garnenex.base.helper.FileUtils;

import java.io.File;

public final class CacheDirectoryCleanup extends BaseCleanupTask {

  private final File[] cacheDirs;
  private final File[] filesDirs;

  private CacheDirectoryCleanup(
      final File[] cacheDirs,
      final File[] filesDirs) {
    super();
    this.cacheDirs = cacheDirs;
    this.filesDirs = filesDirs;
  }

  public static CacheDirectoryCleanup create(final Context context) {
    // Both calls return one entry per shared storage volume, and Android may report an entry as
    // null when a volume is unavailable.
    final File[] cacheDirs = context.getExternalCacheDirs();
    final File[] filesDirs = context.getExternalFilesDirs(null);

    return new CacheDirectoryCleanup(cacheDirs, filesDirs);
  }

  @Override
  public void clean() {
    for (final File dir : this.cacheDirs) {
      FileUtils.delete(dir);
    }

    // Files directories are deleted only after all cache directories.
    for (final File dir : this.filesDirs) {
      FileUtils.delete(dir);
    }
  }

}
