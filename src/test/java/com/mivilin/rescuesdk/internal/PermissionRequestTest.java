package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.google.common.util.concurrent.MoreExecutors;
import com.mivilin.rescuesdk.api.session.Technician;
import com.mivilin.rescuesdk.internal.app.PermissionHelperActivity;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * A runtime permission asked for during a session: the permission helper activity is started
 * over the app in the foreground (a notification stands for it in the background), shows the
 * system dialog and hands the user's answer back to the asker.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final EventBusDispatcher bus = new EventBusDispatcher();
    private final ActivityForegroundTracker foreground = new ActivityForegroundTracker();
    private final List<Boolean> answers = new ArrayList<>();
    private RuntimePermissionChecker checker;

    @Before
    public void connectSession() {
        app.registerActivityLifecycleCallbacks(foreground);
        SessionState idle = (SessionState) Proxy.newProxyInstance(SessionState.class.getClassLoader(),
                new Class[] {SessionState.class}, (proxy, method, args) -> null);
        SessionImpl session = new SessionImpl(bus, bus, MoreExecutors.newDirectExecutorService(), null,
                s -> idle, Collections.emptyMap());
        bus.add(new SessionDispatchers(bus));
        bus.add(new ControlRequestNotifier(app, foreground,
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE),
                new Handler(Looper.getMainLooper()), bus));
        bus.dispatch(new SessionConfigEvent(session, new SessionDetails("S-1")));
        bus.dispatch(new TechnicianEvent(new Technician("Technician")));
        checker = new RuntimePermissionChecker(app, bus, Runnable::run, new TaskQueueImpl());
    }

    @Test
    public void helperActivityAsksTheUserAndReturnsTheAnswer() {
        Robolectric.buildActivity(Activity.class).setup();
        checker.requestPermissions(answers::add, Collections.singletonList(Manifest.permission.READ_PHONE_STATE));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionHelperActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<PermissionHelperActivity> helper =
                Robolectric.buildActivity(PermissionHelperActivity.class, started).setup();
        ShadowActivity.PermissionsRequest dialog = shadowOf(helper.get()).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_PHONE_STATE}, dialog.requestedPermissions);
        assertEquals(Collections.emptyList(), answers);

        helper.get().onRequestPermissionsResult(dialog.requestCode, dialog.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Collections.singletonList(true), answers);
        assertTrue(helper.get().isFinishing());
    }

    @Test
    public void backgroundAppGetsANotificationGrantedPermissionsAskNothingAndStrayHelpersFinish() {
        checker.requestPermissions(answers::add, Collections.singletonList(Manifest.permission.READ_CONTACTS));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        checker.requestPermissions(answers::add, Collections.singletonList(Manifest.permission.CAMERA));
        assertEquals(Collections.singletonList(true), answers);

        Intent stray = new Intent(app, PermissionHelperActivity.class)
                .putExtra(PermissionHelperActivity.EXTRA_SESSION_ID, "ended");
        assertTrue(Robolectric.buildActivity(PermissionHelperActivity.class, stray).create().get().isFinishing());
    }

    @Test
    public void settingsScreenPermissionWaitsForItsOwnResultAndALaterNotificationOutlivesTheFirstTimeout() {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        checker.requestPermissions(answers::add, Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW));
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        ActivityController<PermissionHelperActivity> helper =
                Robolectric.buildActivity(PermissionHelperActivity.class, tapped).setup();
        ShadowActivity.IntentForResult settings = shadowOf(helper.get()).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.getAction());

        bus.dispatch(new ActivityResultEvent(settings.requestCode + 1, Activity.RESULT_CANCELED, new Intent()));
        assertEquals(Collections.emptyList(), answers);
        shadowOf(helper.get()).receiveResult(settings.intent, Activity.RESULT_OK, new Intent());
        assertEquals(Collections.singletonList(false), answers);
        helper.pause().stop().destroy();

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        checker.requestPermissions(answers::add, Collections.singletonList(Manifest.permission.SYSTEM_ALERT_WINDOW));
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        assertEquals(Collections.singletonList(false), answers);
    }
}
