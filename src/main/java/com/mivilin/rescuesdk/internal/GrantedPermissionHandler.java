/*
 * Queued task that asks the user for ordinary runtime permissions through an activity and reports
 * one combined result. isReady first drops permissions that are already granted, and reports
 * success at once if none remain. start subscribes to the bus and dispatches a RequestCodeEvent
 * carrying REQUEST_CODE. When a RequestActivityEvent whose intent carries that code arrives, the
 * still-missing permissions are requested from its activity. The next PermissionResultEvent then
 * reports whether all were granted, unsubscribes the handler and tells the task listener it
 * finished.
 */
package com.mivilin.rescuesdk.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.M)
public class GrantedPermissionHandler implements ScheduledTask {

    /**
     * Masking to the low 16 bits keeps the code between 0 and 65535, never negative as
     * requestPermissions requires; the value comes from the class object's hash.
     */
    public static final int REQUEST_CODE = GrantedPermissionHandler.class.hashCode() & 0xffff;
    public static final String EXTRA_REQUEST_CODE = "ARG_REQUESTCODE";

    private final EventDispatcher eventBus;
    private final Context context;
    private final PermissionResultCallback callback;
    private final ScheduledTask.TaskListener handlerCallback;
    /**
     * Not final: removeGranted replaces it with the still-denied subset, and later requests and
     * conflict checks use that subset.
     */
    private List<String> permissions;

    public GrantedPermissionHandler(
            Context context,
            EventDispatcher eventBus,
            List<String> permissions,
            PermissionResultCallback callback,
            final ScheduledTask.TaskListener handlerCallback
    ) {
        this.context = context;
        this.eventBus = eventBus;
        this.callback = callback;
        this.handlerCallback = handlerCallback;
        this.permissions = permissions;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    private void removeGranted() {
        List<String> permissionsWithoutGranted = new ArrayList<>();
        for (String element : permissions) {
            // Example: a list of two where only the first is already granted becomes a list
            // holding just the second, order kept.
            if (context.checkPermission(element, Process.myPid(), Process.myUid()) ==
                    PackageManager.PERMISSION_DENIED) {
                permissionsWithoutGranted.add(element);
            }
        }
        permissions = permissionsWithoutGranted;
    }

    @Override
    public boolean isReady() {
        // A true result has already delivered success to the callback without any activity round
        // trip.
        removeGranted();
        if (permissions.isEmpty()) {
            callback.onPermissionResult(true);
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        eventBus.add(this);
        eventBus.dispatch(new RequestCodeEvent(REQUEST_CODE));
    }

    @Override
    public boolean conflictsWith(ScheduledTask other) {
        if (!(other instanceof GrantedPermissionHandler)) return false;
        GrantedPermissionHandler handler = ((GrantedPermissionHandler) other);
        // do not only compare permission lists, but the handler type also
        return permissions.equals(handler.getPermissions());
    }

    @Subscribe
    public void onRequestActivity(RequestActivityEvent event) {
        Intent intent = event.getIntent();
        if (intent.getIntExtra(RequestCodeEvent.EXTRA_REQUEST_CODE, -1) == REQUEST_CODE) {
            String[] perms = new String[permissions.size()];
            event.getActivity().requestPermissions(permissions.toArray(perms), REQUEST_CODE);
        }
    }

    @Subscribe
    public void onPermissionsResult(PermissionResultEvent event) {
        // Any PermissionResultEvent counts, with no request code compared; an empty results array
        // counts as all granted.
        int[] grantResults = event.getGrantResults();
        callback.onPermissionResult(allGranted(grantResults));
        eventBus.remove(this);
        handlerCallback.onTaskFinished(this);
    }

    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) return false;
        }
        return true;
    }

    public static class GrantedPermissionHandlerFactory implements ScheduledTask.TaskFactory {

        @Override
        public ScheduledTask create(
                Context context,
                EventDispatcher eventBus,
                @MainThread Executor executor,
                List<String> permissionTypes,
                PermissionResultCallback callback,
                ScheduledTask.TaskListener handlerCallback
        ) {
            return new GrantedPermissionHandler(
                    context,
                    eventBus,
                    permissionTypes,
                    callback,
                    handlerCallback
            );
        }

        @Override
        public boolean supports(Set<String> permissionTypes) {
            return true;
        }

    }

}
