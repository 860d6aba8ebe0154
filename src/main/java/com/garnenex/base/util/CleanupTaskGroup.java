/*
 * The create method gathers the database, wiper and key-value store cleanups into one set, and
 * clean runs each of them in turn.
 */
package com.garnenex.base.util;

import android.content.Context;

import com.garnenex.appinventory.data.AppInventoryDatabase;
import com.garnenex.backup.data.BackupDatabase;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.DatabaseWiper;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.diagnostic.data.DiagnosticDatabase;

import java.util.HashSet;
import java.util.Set;

/**
 * Cleans up the persisted user data by running each of its cleanup tasks.
 */
public final class CleanupTaskGroup implements Cleanable {

  private final Set<Cleanable> tasks;

  private CleanupTaskGroup(final Set<Cleanable> tasks) {
    this.tasks = tasks;
  }

  public static CleanupTaskGroup create(final Context context) {
    // A HashSet gives no iteration order, so the tasks run in no fixed sequence, and tasks that
    // are equal by equals collapse into one.
    final Set<Cleanable> tasks = new HashSet<>();
    tasks.add(CoreDatabase.getInstance(context));
    tasks.add(new AppInventoryDatabase());
    tasks.add(BackupDatabase.getInstance(context));
    tasks.add(DiagnosticDatabase.create(context));
    tasks.add(new DatabaseWiper(context));
    tasks.add(new KeyValueDao(context));

    return new CleanupTaskGroup(tasks);
  }

  @Override
  public void clean() {
    for (final Cleanable task : tasks) {
      // No exception is caught here, so a failing task skips every task after it.
      task.clean();
    }
  }

}
