package com.garnenex.screenshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.view.Display;
import android.view.Surface;
import android.widget.EditText;


import com.garnenex.base.app.AppBootstrap;
import com.garnenex.gdpr.helper.GdprController;
import com.garnenex.screenshare.model.ConnectionState;
import com.garnenex.screenshare.model.ShareSession;
import com.garnenex.screenshare.notifications.ScreenShareNotification;
import com.garnenex.screenshare.service.ScreenShareService;
import com.garnenex.screenshare.session.ScreenShareSessionManager;
import com.garnenex.screenshare.ui.activity.ScreenShareActivity;
import com.garnenex.screenshare.ui.activity.ScreenShareDeepLinkActivity;
import com.garnenex.screenshare.ui.activity.ScreenShareDisconnectedActivity;
import com.garnenex.screenshare.ui.activity.ScreenSharePINActivity;
import com.garvimex.uscellular.android.R;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;
import com.mivilin.rescuesdk.internal.RemoteSessionHandler;
import com.mivilin.rescuesdk.internal.RescueServers;
import com.mivilin.rescuesdk.internal.app.PermissionHelperActivity;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

/** The remote-support session as the app holds it: its states, its end, and the screens around it. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShareSessionTest {

    private final ScreenShareSessionManager manager = ScreenShareSessionManager.getInstance();

    @After
    public void tearDown() {
        manager.clear();
    }

    @Test
    public void endingDisconnectsTheSessionUntilItIsCleared() {
        RecordingSession session = new RecordingSession();
        manager.end();
        assertFalse(manager.hasSession());

        manager.setSession(new ShareSession(ShareSession.ShareType.CAMERA_STREAMING, "123456"), session);
        assertTrue(manager.hasSession());
        assertEquals("123456", manager.getShareSession().key);
        manager.end();
        assertEquals(1, session.disconnects);

        manager.clear();
        manager.end();
        assertEquals(1, session.disconnects);
        assertFalse(manager.hasSession());
    }

    @Test
    public void disconnectedScreenClosesOnItsButton() {
        ActivityController<ScreenShareDisconnectedActivity> controller =
                Robolectric.buildActivity(ScreenShareDisconnectedActivity.class);
        ScreenShareDisconnectedActivity activity = controller.get();
        activity.setTheme(R.style.AppTheme);
        controller.setup();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.screen_share_disconnected_button).performClick();
        assertTrue(activity.isFinishing());
    }

    /** A tap on the ongoing notification's body opens the session screen; only its End button asks to end the session. */
    @Test
    public void notificationBodyOpensTheSessionScreenAndEndAsksToEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ScreenShareService> service = Robolectric.buildService(ScreenShareService.class,
                new Intent(app, ScreenShareService.class)
                        .putExtra(ScreenShareService.ExtraShareType, ShareSession.ShareType.DEVICE_SCREEN_SHARING.getValue())
                        .putExtra(ScreenShareNotification.ExtraSessionStatus, ConnectionState.DISPLAY_STREAMING_STARTED))
                .create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();

        shown.contentIntent.send();
        Robolectric.buildActivity(ScreenShareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertNull(ShadowDialog.getLatestDialog());

        shown.actions[1].actionIntent.send();
        Robolectric.buildActivity(ScreenShareActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        service.destroy();
    }

    /** A PIN the session authority refuses, typed on the PIN screen, ends on the disconnected screen. */
    @Test
    public void wrongPinEndsOnTheDisconnectedScreen() throws Exception {
        try (RescueServers servers = new RescueServers()) {
            servers.status = 400;
            servers.body = "{\"ErrorCode\":12,\"ErrorMessage\":\"bad pin\"}";
            Application app = RescueServers.host();
            ScreenSharePINActivity pin = Robolectric.buildActivity(ScreenSharePINActivity.class).setup().get();
            ((EditText) pin.findViewById(R.id.screen_share_pin_input)).setText("000000");
            pin.findViewById(R.id.screen_share_pin_connect).performClick();
            ServiceController<ScreenShareService> service = Robolectric.buildService(ScreenShareService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            assertEquals(ScreenShareActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            Intent next = null;
            for (int i = 0; i < 400 && next == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
            assertEquals(ScreenShareDisconnectedActivity.class.getName(), next.getComponent().getClassName());
            service.destroy();
        }
    }

    /**
     * A screen-share PIN session from the app's start screen; the technician asks to VIEW the screen and the
     * customer grants the capture. Pause then Resume on the session screen, twice: after each Resume the
     * projection is still held and the capture loop runs on (turning the phone rebuilds its capture display).
     */
    @Test
    public void resumeAfterPauseKeepsTheScreenCaptureRunning() throws Exception {
        try (RescueServers servers = new RescueServers()) {
            servers.body = "{\"SessionId\":\"S-40\",\"ResolvedGatewayList\":[{\"HostName\":\"gw4.support-vendor.example\",\"Weighted\":1}]}";
            ShadowBuild.setRadioVersion("M8996-1.0"); // a phone's baseband, sent in the session parameters
            Application app = RescueServers.host();
            new GdprController(app).setDataRestriction(false); // consent, as onboarding gives it
            AppBootstrap.markInitialized(true);
            new AppBootstrap(app).start();
            Robolectric.buildActivity(ScreenShareDeepLinkActivity.class).setup().get()
                    .findViewById(R.id.screen_share_start_screen).performClick();
            ScreenSharePINActivity pin = Robolectric.buildActivity(ScreenSharePINActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            ((EditText) pin.findViewById(R.id.screen_share_pin_input)).setText("123456");
            pin.findViewById(R.id.screen_share_pin_connect).performClick();
            ServiceController<ScreenShareService> service = Robolectric.buildService(ScreenShareService.class,
                    shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            ScreenShareActivity screen = Robolectric.buildActivity(ScreenShareActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            while (!servers.nextGatewayLine().startsWith("TIMEOUT")) {
                // logon
            }
            for (String view : new String[] {null, "VIEW"}) { // the technician's chat, then the view request
                servers.remoteControl = view;
                servers.sendGatewayLine("REQDATASOCK:tech-1");
                servers.sendGatewayLine("");
                servers.sendGatewayLine("token-9");
                if (view == null) {
                    while (!servers.nextGatewayLine().equals("OK")) {
                        // the data connection
                    }
                    servers.sendPacket(RemoteSessionHandler.VERSION, "NICK:Tech\n");
                }
            }
            Intent prompt = null;
            for (int i = 0; i < 400 && prompt == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
                prompt = shadowOf(app).getNextStartedActivity();
            }
            Activity helper = Robolectric.buildActivity(PermissionHelperActivity.class, prompt).setup().get();
            List<String> projectionCalls = new CopyOnWriteArrayList<>();
            Binder token = new Binder();
            token.attachInterface((IMediaProjection) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] {IMediaProjection.class}, (proxy, method, args) -> {
                        projectionCalls.add(method.getName());
                        return method.getName().equals("asBinder") ? token
                                : method.getReturnType() == boolean.class ? (Object) false : null;
                    }), "android.media.projection.IMediaProjection");
            Bundle granted = new Bundle();
            granted.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
            shadowOf(helper).receiveResult(shadowOf(helper).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().putExtras(granted));
            while (!servers.nextGatewayLine().equals("OK")) {
                // OPTIONSSUPPORTED, CONNTYPE R
            }
            awaitState(ConnectionState.DISPLAY_STREAMING_STARTED);

            DisplayManager displays = (DisplayManager) app.getSystemService(Context.DISPLAY_SERVICE);
            for (int rotation : new int[] {Surface.ROTATION_90, Surface.ROTATION_0}) {
                screen.findViewById(R.id.view_screen_share_button_pause).performClick();
                awaitState(ConnectionState.DISPLAY_STREAMING_PAUSED);
                screen.findViewById(R.id.view_screen_share_button_resume).performClick();
                awaitState(ConnectionState.DISPLAY_STREAMING_RESUMED);
                assertTrue(captureFollowsRotation(displays, rotation));
                assertFalse(projectionCalls.toString(), projectionCalls.contains("stop"));
            }
            service.destroy();
        }
    }

    private void awaitState(ConnectionState state) throws InterruptedException {
        for (int i = 0; i < 400 && manager.getStateObservable().getState() != state; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(state, manager.getStateObservable().getState());
    }

    /** Turns the phone: a running capture loop sees it and builds its capture display anew. */
    private static boolean captureFollowsRotation(DisplayManager displays, int rotation) throws InterruptedException {
        int before = captureDisplay(displays);
        shadowOf(displays.getDisplay(Display.DEFAULT_DISPLAY)).setRotation(rotation);
        for (int i = 0; i < 80; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            int now = captureDisplay(displays);
            if (before != -1 && now != -1 && now != before) {
                return true;
            }
        }
        return false;
    }

    private static int captureDisplay(DisplayManager displays) {
        for (Display display : displays.getDisplays()) {
            if (display.getName().endsWith(".ScreenCapture")) {
                return display.getDisplayId();
            }
        }
        return -1;
    }

    private static final class RecordingSession implements Session {
        int disconnects;

        @Override
        public void connect(SessionConfig sessionConfig) {
        }

        @Override
        public void disconnect() {
            disconnects++;
        }

        @Override
        public <T extends Extension> T getExtension(Class<T> extensionType) {
            return null;
        }

        @Override
        public EventDispatcher getEventBus() {
            return null;
        }
    }
}
