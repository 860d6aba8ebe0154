/*
 * A unit of work that a queue can start, skip when already ready, and group with tasks it
 * conflicts with; a TaskFactory, chosen by supports on a capability set, builds tasks wired to a
 * TaskListener that is told when each finishes.
 */
package com.mivilin.rescuesdk.internal;

import android.content.Context;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public interface ScheduledTask {

    interface TaskListener {
        void onTaskFinished(ScheduledTask task);
    }

    interface TaskFactory {
        boolean supports(Set<String> capabilities);
        ScheduledTask create(Context context,
                             EventDispatcher eventDispatcher,
                             @MainThread Executor mainThreadExecutor,
                             List<String> resourcePaths,
                             PermissionResultCallback winFormsPermissionListener,
                             TaskListener taskListener);
    }

    void start();
    boolean isReady();
    boolean conflictsWith(ScheduledTask task);
}
