/*
 * Resolves the data directory path from the application info at creation and hands it to
 * FileUtils.delete whenever clean runs.
 */
package com.garnenex.base.util;

import android.content.Context;

import com.garnenex.base.helper.FileUtils;

import java.io.File;

/**
 * Deletes the app's data directory to clean up app data.
 */
public final class AppDataDirCleanup implements Cleanable {

  private final File dataDir;

  private AppDataDirCleanup(
      final File dataDir) {
    this.dataDir = dataDir;
  }

  public static AppDataDirCleanup create(final Context context) {
    // The path is fixed here, and clean does not look it up again.
    final File dataDir = new File(context.getApplicationInfo().dataDir);

    return new AppDataDirCleanup(dataDir);
  }

  @Override
  public void clean() {
    FileUtils.delete(this.dataDir);
  }

}
