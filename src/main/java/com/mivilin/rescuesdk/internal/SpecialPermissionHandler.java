/*
 * Queued task for permissions the user can only grant on a system settings screen, not through a
 * runtime dialog. isReady asks the injected checker and reports success at once if the permission
 * is granted. Otherwise start subscribes and dispatches a RequestCodeEvent, and the matching
 * RequestActivityEvent opens this app's entry under the settings action from that activity. When
 * the matching activity result arrives, or if the screen cannot be opened, the handler
 * unsubscribes and posts a SpecialPermissionTask to the executor. That task re-checks the
 * permission, reports it and finishes the task through notifyResult. The nested factory maps each
 * supported permission to its settings action and checker.
 */
package com.mivilin.rescuesdk.internal;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.eventbus.Subscribe;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

@TargetApi(Build.VERSION_CODES.M)
public class SpecialPermissionHandler implements ScheduledTask {

    /**
     * Low 16 bits of the class object's hash: never negative, at most 65535, and not fixed across
     * process runs.
     */
    public static final int REQUEST_CODE = SpecialPermissionHandler.class.hashCode() & 0xffff;
    public static final String EXTRA_REQUEST_CODE = "ARG_REQUESTCODE";

    private final EventDispatcher eventBus;
    private final Context context;
    private final Executor executor;
    private final PermissionResultCallback callback;
    private final ScheduledTask.TaskListener handlerCallback;

    private final String permission;
    private final String settingsAction;
    /**
     * Decides grant state for this one permission; the factory picks it by permission name.
     */
    private final SpecialPermissionHandler.SpecialPermissionChecker checker;

    public SpecialPermissionHandler(
            Context context,
            EventDispatcher eventBus,
            @MainThread Executor executor,
            String permissionToRequest,
            String settingsAction,
            SpecialPermissionHandler.SpecialPermissionChecker checker,
            PermissionResultCallback callback,
            final ScheduledTask.TaskListener handlerCallback
    ) {
        this.context = context;
        this.eventBus = eventBus;
        this.executor = executor;
        this.permission = permissionToRequest;
        this.settingsAction = settingsAction;
        this.checker = checker;
        this.callback = callback;
        this.handlerCallback = handlerCallback;
    }

    public String getPermission() {
        return permission;
    }

    final boolean isPermissionGranted() {
        return checker.isGranted(permission);
    }

    @Override
    public boolean isReady() {
        // A true result has already reported success to the callback without opening any settings
        // screen.
        if (isPermissionGranted()) {
            callback.onPermissionResult(true);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void start() {
        if (permission.isEmpty()) {
            return;
        }
        eventBus.add(this);
        eventBus.dispatch(new RequestCodeEvent(REQUEST_CODE));
    }

    @Subscribe
    public void onRequestActivity(RequestActivityEvent event) {
        Intent intent = event.getIntent();
        if (intent.getIntExtra(RequestCodeEvent.EXTRA_REQUEST_CODE, -1) == REQUEST_CODE) {
            openSettings(event.getActivity());
        }
    }

    private void openSettings(Activity activity) {
        Intent prefIntent = new Intent(settingsAction);
        // The package URI points the settings screen at this app's own entry.
        prefIntent.setData(Uri.parse("package:" + context.getPackageName()));
        // If the screen cannot be opened the permission is rechecked at once and the task finishes.
        try {
            activity.startActivityForResult(
                    prefIntent,
                    REQUEST_CODE
            );
        } catch (Exception e) {
            // settings screen could not be opened
            eventBus.remove(this);
            // Runs the same re-check as a normal result, so the callback still hears whether the
            // permission is granted.
            executor.execute(SpecialPermissionTask.create(this));
        }
    }

    @Subscribe
    public void onActivityResult(ActivityResultEvent event) {
        // Unsubscribes only when the result carries this handler's request code.
        if (event.getRequestCode() == REQUEST_CODE) {
            // Unsubscribing before the re-check keeps later results with the same code from
            // reaching this finished task.
            eventBus.remove(this);
            // re-check the permission on the executor and report the result
            executor.execute(SpecialPermissionTask.create(this));
        }
    }

    /* package */ void notifyResult(boolean result) {
        // Reports the result first, then tells the listener the task finished;
        // SpecialPermissionTask calls this on the executor.
        callback.onPermissionResult(result);
        handlerCallback.onTaskFinished(this);
    }

    @Override
    public boolean conflictsWith(ScheduledTask other) {
        // Only another special handler for the same permission name conflicts; different special
        // permissions do not.
        if (!(other instanceof SpecialPermissionHandler)) return false;
        SpecialPermissionHandler handler = ((SpecialPermissionHandler) other);
        // do not only compare permission name, but the handler type also
        return permission.equals(handler.getPermission());
    }

    /**
     * Answers whether one named special permission is currently granted.
     */
    public interface SpecialPermissionChecker {
        boolean isGranted(String permissionId);
    }

    public static class SpecialPermissionHandlerFactory implements ScheduledTask.TaskFactory {
        /**
         * Permissions this factory claims; a request containing any of them may contain nothing
         * else.
         */
        private static final Set<String> specialPermissions = new HashSet<>();

        static {
            specialPermissions.add(Manifest.permission.WRITE_SETTINGS);
            specialPermissions.add(Manifest.permission.SYSTEM_ALERT_WINDOW);
        }

        private final Context context;
        /**
         * Per instance because each checker captures the constructor's Context; its keys match
         * specialPermissions.
         */
        private final Map<String, SpecialPermissionChecker> checkers = new HashMap<>();
        /**
         * Settings screen action for each special permission; create looks up the requested name
         * here.
         */
        private static final Map<String, String> settingsActions = new HashMap<>();

        static {
            settingsActions.put(Manifest.permission.WRITE_SETTINGS, Settings.ACTION_MANAGE_WRITE_SETTINGS);
            settingsActions.put(Manifest.permission.SYSTEM_ALERT_WINDOW, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        }

        public SpecialPermissionHandlerFactory(Context context) {
            checkers.put(
                    Manifest.permission.WRITE_SETTINGS,
                    new SpecialPermissionHandler.SpecialPermissionChecker() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public boolean isGranted(String permissionId) {
                            // Below API 23 this permission counts as granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                return Settings.System.canWrite(context);
                            }
                            return true;
                        }
                    });
            checkers.put(
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    new SpecialPermissionHandler.SpecialPermissionChecker() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public boolean isGranted(String permissionId) {
                            // Below API 23 the overlay permission counts as granted.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                return Settings.canDrawOverlays(context);
                            }
                            return true;
                        }
                    });
            // The checkers above capture the constructor parameter, not this field.
            this.context = context;
        }

        @Override
        public boolean supports(Set<String> permissionTypes) {
            // Example: a set holding only the settings-write permission returns true, a set with
            // just an ordinary permission returns false, and a set holding both throws rather than
            // splitting the request.
            if (
                    !com.google.common.collect.Sets.intersection(permissionTypes, specialPermissions)
                            .isEmpty()
                    ) {
                // special permissions can only be requested alone
                if (permissionTypes.size() > 1) {
                    throw new RuntimeException(
                            "Requesting special permissions with other permissions is not implemented" +
                                    " yet in Rescue permission dialog handler. Requested permissions: " +
                                    Arrays.toString(permissionTypes.toArray())
                    );
                }
                return true;
            }
            return false;
        }

        @Override
        public ScheduledTask create(
                Context context,
                EventDispatcher eventBus,
                @MainThread Executor executor,
                List<String> permissionTypes,
                PermissionResultCallback callback,
                ScheduledTask.TaskListener handlerCallback
        ) {
            // After supports returned true, the set held one special permission, so the first list
            // entry is that permission and both lookups below find it.
            final String permissionToRequest = permissionTypes.get(0);
            final String settingsAction = settingsActions.get(permissionToRequest);
            SpecialPermissionHandler.SpecialPermissionChecker checker = checkers.get(permissionToRequest);
            return new SpecialPermissionHandler(
                    context,
                    eventBus,
                    executor,
                    permissionToRequest,
                    settingsAction,
                    checker,
                    callback,
                    handlerCallback
            );
        }

    }

}
