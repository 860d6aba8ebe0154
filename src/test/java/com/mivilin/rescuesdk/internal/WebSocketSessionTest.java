package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import belsaTro.Acknowledgement;
import belsaTro.ClientConnecting;
import belsaTro.ClientConnectAccepted;
import belsaTro.ClientReconnectAccepted;
import belsaTro.ClientReconnecting;
import belsaTro.Ended;
import belsaTro.Message;
import belsaTro.MissedMessage;
import belsaTro.Payload;
import belsaTro.PickedUp;

import com.mivilin.rescuesdk.api.RescueSDK;
import com.mivilin.rescuesdk.api.eventbus.EventDispatcher;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;
import com.mivilin.rescuesdk.api.session.event.ReconnectingEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByTechEvent;
import com.mivilin.rescuesdk.api.session.event.WaitingForTechnicianEvent;
import com.mivilin.rescuesdk.internal.app.PermissionHelperActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A session whose descriptor names a websocket: the FlatBuffers message exchange with the
 * technician's side (ClientConnecting, ClientConnectAccepted, PickedUp, then the end).
 */
@RunWith(RobolectricTestRunner.class)
public class WebSocketSessionTest {

    @Test
    public void channelSessionExchangesMessagesOverTheWebSocket() throws Exception {
        try (RescueServers servers = new RescueServers()) {
            servers.body = "{\"SessionId\":\"S-88\",\"WebsocketUrl\":\"" + servers.webSocketUrl() + "\"}";
            Session session = RescueServers.newSession("key-2");
            RescueServers.Events events = new RescueServers.Events(session);

            session.connect(SessionConfig.createWithChannelNameAndCompanyId("Support", "1001"));
            String request = servers.nextRequest();
            assertTrue(request, request.startsWith("POST /Applet/api/Sessions/v1/InitChannelNameSession"));
            assertTrue(request, request.contains("\"ChannelName\":\"Support\"") && request.contains("\"CompanyId\":\"1001\""));
            RescueServers.sleep(500); // the main thread busy (a screen starting) while the websocket opens

            Message hello = servers.nextMessage();
            assertEquals(Payload.ClientConnecting, hello.payloadType());
            assertEquals("S-88", ((ClientConnecting) hello.payload(new ClientConnecting())).sessionId());

            servers.send(Payload.asPayload(new ClientConnectAccepted.Builder()));
            events.await(WaitingForTechnicianEvent.class);
            assertAcknowledged(servers.nextMessage(), 1);
            servers.send(Payload.asPayload(new PickedUp.Builder()));
            events.await(ConnectedEvent.class);
            assertAcknowledged(servers.nextMessage(), 2);

            session.disconnect();
            assertEquals(Payload.ClientDisconnecting, servers.nextMessage().payloadType());
            assertTrue(servers.webSocketClosed.await(5, TimeUnit.SECONDS));
            events.await(DisconnectedEvent.class);
        }
    }

    /** The client acknowledges each technician message by its sequence id. */
    private static void assertAcknowledged(Message message, long sequenceId) {
        assertEquals(Payload.Acknowledgement, message.payloadType());
        assertEquals(sequenceId, ((Acknowledgement) message.payload(new Acknowledgement())).sequenceId());
    }

    /**
     * The lifecycle reporter and the control request: in the background the request becomes the
     * (customised) notification that opens the permission helper; in the foreground the helper opens.
     */
    @Test
    public void controlRequestNotifiesInTheBackgroundAndOpensTheHelperInTheForeground() throws Exception {
        RescueSDK.customizePermissionNotification(builder -> builder.setActivityToBeStarted(Activity.class));
        try (RescueServers servers = new RescueServers()) {
            servers.body = "{\"SessionId\":\"S-90\",\"WebsocketUrl\":\"" + servers.webSocketUrl() + "\"}";
            Session session = RescueServers.newSession("key-2");
            RescueServers.Events events = new RescueServers.Events(session);
            session.connect(SessionConfig.createWithPinCode("111222"));
            assertEquals(Payload.ClientConnecting, servers.nextMessage().payloadType());
            servers.send(Payload.asPayload(new PickedUp.Builder()));
            events.await(ConnectedEvent.class);
            Application app = RuntimeEnvironment.getApplication();
            EventDispatcher internalBus = ((RescueSession) session).getDispatcher();

            internalBus.dispatch(new RequestCodeEvent(7));
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification(45899495);
            assertEquals(app.getString(com.mivilin.rescuesdk.R.string.control_request_title),
                    notification.extras.getString(Notification.EXTRA_TITLE));
            Intent helper = shadowOf(notification.contentIntent).getSavedIntent();
            assertEquals(PermissionHelperActivity.class.getName(), helper.getComponent().getClassName());
            assertEquals("S-90", helper.getStringExtra(PermissionHelperActivity.EXTRA_SESSION_ID));
            assertEquals(7, helper.getIntExtra(RequestCodeEvent.EXTRA_REQUEST_CODE, 0));
            assertEquals(Activity.class, helper.getSerializableExtra("com.mivilin.rescuesdk.ACTIVITY_TO_START"));

            Robolectric.buildActivity(Activity.class).setup();
            internalBus.dispatch(new RequestCodeEvent(8));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(app).getNextStartedActivity();
            assertEquals(PermissionHelperActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(8, started.getIntExtra(RequestCodeEvent.EXTRA_REQUEST_CODE, 0));
        } finally {
            RescueSDK.customizePermissionNotification(builder -> { });
        }
    }

    @Test
    public void aDroppedWebSocketReconnectsWithTheSameSession() throws Exception {
        try (RescueServers servers = new RescueServers()) {
            servers.body = "{\"SessionId\":\"S-91\",\"WebsocketUrl\":\"" + servers.webSocketUrl() + "\"}";
            Session session = RescueServers.newSession("key-2");
            RescueServers.Events events = new RescueServers.Events(session);
            session.connect(SessionConfig.createWithPinCode("333444"));
            assertEquals(Payload.ClientConnecting, servers.nextMessage().payloadType());
            servers.send(Payload.asPayload(new PickedUp.Builder()));
            events.await(ConnectedEvent.class);
            assertAcknowledged(servers.nextMessage(), 1);

            servers.dropWebSocket();
            events.await(ReconnectingEvent.class);
            Message again = servers.nextMessage();
            assertEquals(Payload.ClientReconnecting, again.payloadType());
            assertEquals("S-91", ((ClientReconnecting) again.payload(new ClientReconnecting())).sessionId());
            events.seen.clear();
            servers.send(Payload.asPayload(new ClientReconnectAccepted.Builder()
                    .lastReceivedSequenceId(1).missedBackendMessages(new MissedMessage.Builder[0])));
            events.await(WaitingForTechnicianEvent.class);
        }
    }

    @Test
    public void technicianEndingTheSessionClosesIt() throws Exception {
        try (RescueServers servers = new RescueServers()) {
            servers.body = "{\"SessionId\":\"S-89\",\"WebsocketUrl\":\"" + servers.webSocketUrl() + "\"}";
            Session session = RescueServers.newSession("key-2");
            RescueServers.Events events = new RescueServers.Events(session);
            session.connect(SessionConfig.createWithPinCode("654321"));
            assertEquals(Payload.ClientConnecting, servers.nextMessage().payloadType());

            servers.send(Payload.asPayload(new Ended.Builder()));
            events.await(SessionClosedByTechEvent.class);
            assertTrue(servers.webSocketClosed.await(5, TimeUnit.SECONDS));
            events.await(DisconnectedEvent.class);
        }
    }
}
