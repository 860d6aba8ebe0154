package com.garnenex.screenshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;


import com.garnenex.screenshare.model.ShareSession;
import com.garnenex.screenshare.service.ScreenShareService;
import com.garnenex.screenshare.session.ScreenShareSessionManager;
import com.garnenex.screenshare.ui.activity.ScreenShareActivity;
import com.garnenex.screenshare.ui.activity.ScreenShareDisconnectedActivity;
import com.garnenex.screenshare.ui.activity.ScreenSharePINActivity;
import com.garvimex.uscellular.android.R;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.ext.Extension;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;
import com.mivilin.rescuesdk.internal.RescueServers;


import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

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
