/*
 * Turns a permission request into one scheduled task on the shared TaskQueue, trying each factory
 * in order and using the first that accepts. Below API 23 it reports success immediately without
 * queuing anything. The special-permission factory goes first and claims requests containing a
 * settings-screen permission. The granted-permission factory accepts any set, so on API 23 and up
 * every request that passes the first factory queues exactly one task.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Handles the permission requests for Android API level 21 or above.
 */
@Singleton
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class RuntimePermissionChecker implements PermissionChecker {

    private final Context context;
    private final EventDispatcher eventBus;
    private final TaskQueue taskQueue;
    private final Executor executor;
    /**
     * Order matters: the catch-all granted-permission factory has to stay last or it would claim
     * special permissions too.
     */
    private final ScheduledTask.TaskFactory factories[];

    @Inject
    public RuntimePermissionChecker(
            Context context,
            EventDispatcher eventBus,
            @MainThread Executor executor,
            TaskQueue taskQueue
    ) {
        this.context = context;
        this.eventBus = eventBus;
        this.executor = executor;
        this.taskQueue = taskQueue;
        factories = new ScheduledTask.TaskFactory[]{
                new SpecialPermissionHandler.SpecialPermissionHandlerFactory(context),
                new GrantedPermissionHandler.GrantedPermissionHandlerFactory()
        };
    }

    @Override
    public void requestPermissions(
            PermissionResultCallback callback,
            List<String> permissionTypes
    ) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // permission request is handled only by M+
            callback.onPermissionResult(true);
            return;
        }
        // A set is used for supports, while the task receives the original list with its order and
        // any duplicates.
        Set<String> permissionTypesSet = new HashSet<>(permissionTypes);
        for (ScheduledTask.TaskFactory factory : factories) {
            if (factory.supports(permissionTypesSet)) {
                ScheduledTask task = factory.create(
                        context,
                        eventBus,
                        executor,
                        permissionTypes,
                        callback,
                        taskQueue
                );
                taskQueue.enqueue(task);
                return;
            }
        }
    }

    @Override
    public boolean isGranted(List<String> permissionTypes) {
        // Reports granted for any list without checking.
        return true;
    }

}
