/*
 * Runs a fixed, ordered list of five cleanup tasks built by create. runAll goes through them in
 * that order and isolates each task's runtime failures.
 */
package com.garnenex.base.controller;

import android.content.Context;

import com.garnenex.base.util.AppDataDirCleanup;
import com.garnenex.base.util.CacheDirectoryCleanup;
import com.garnenex.base.util.Cleanable;
import com.garnenex.base.util.CleanupTaskGroup;
import com.garnenex.base.util.DeviceAdminRemover;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.base.util.ProcessTerminator;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the application cleanup tasks.
 */
public final class AppInitializer {

    private final List<Cleanable> tasks;

    private final CrashReporter resolver;

    private AppInitializer(List<Cleanable> tasks, CrashReporter resolver) {
        this.tasks = tasks;
        this.resolver = resolver;
    }

    public static AppInitializer create(Context context) {
        // The order here is the run order; ProcessTerminator is added last, so every other cleanup
        // runs before it.
        List<Cleanable> tasks = new ArrayList<>(5);
        tasks.add(CleanupTaskGroup.create(context));
        tasks.add(DeviceAdminRemover.create(context));
        tasks.add(CacheDirectoryCleanup.create(context));
        tasks.add(AppDataDirCleanup.create(context));
        tasks.add(new ProcessTerminator());
        return new AppInitializer(tasks, CrashReporter.getInstance());
    }

    /**
     * Runs every cleanup task, logging the failure of any task and going on with the next one.
     */
    public synchronized void runAll() {
        for (Cleanable task : tasks) {
            try {
                task.clean();
            } catch (RuntimeException e) {
                // A RuntimeException from one task is logged and the loop moves on to the next
                // task.
                resolver.logException(e);
            }
        }
    }
}
