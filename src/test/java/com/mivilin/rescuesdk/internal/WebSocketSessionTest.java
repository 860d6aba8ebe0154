package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import belsaTro.ClientConnecting;
import belsaTro.ClientConnectAccepted;
import belsaTro.Ended;
import belsaTro.Message;
import belsaTro.Payload;
import belsaTro.PickedUp;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByTechEvent;
import com.mivilin.rescuesdk.api.session.event.WaitingForTechnicianEvent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

            Message hello = servers.nextMessage();
            assertEquals(Payload.ClientConnecting, hello.payloadType());
            assertEquals("S-88", ((ClientConnecting) hello.payload(new ClientConnecting())).sessionId());

            servers.send(Payload.asPayload(new ClientConnectAccepted.Builder()));
            events.await(WaitingForTechnicianEvent.class);
            servers.send(Payload.asPayload(new PickedUp.Builder()));
            events.await(ConnectedEvent.class);

            session.disconnect();
            assertEquals(Payload.ClientDisconnecting, servers.nextMessage().payloadType());
            assertTrue(servers.webSocketClosed.await(5, TimeUnit.SECONDS));
            events.await(DisconnectedEvent.class);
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
