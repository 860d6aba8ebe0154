package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;
import com.mivilin.rescuesdk.api.session.event.ConnectingEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;
import com.mivilin.rescuesdk.api.session.event.GeneralErrorEvent;
import com.mivilin.rescuesdk.api.session.event.InvalidPinCodeEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByTechEvent;
import com.mivilin.rescuesdk.api.session.event.SessionClosedByUserEvent;
import com.mivilin.rescuesdk.api.session.event.TechConsoleClosedEvent;
import com.mivilin.rescuesdk.api.session.event.WaitingForTechnicianEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * A session as the app starts one (RescueSDK.initializeLifecycleReporter, SessionFactory, create,
 * connect with a PIN): the session authority is asked for the session, then the gateway is
 * reached through the proxy and logged on to.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionConnectTest {

    @Test
    public void pinSessionIsFetchedThenLoggedOnAtTheGatewayThroughTheProxy() throws Exception {
        try (RescueServers servers = new RescueServers()) {
            servers.body = "{\"SessionId\":\"S-77\",\"Nick\":\"Ann\","
                    + "\"ResolvedGatewayList\":[{\"HostName\":\"gw1.support-vendor.example\",\"Weighted\":1}]}";
            Session session = RescueServers.newSession("key-1");
            RescueServers.Events events = new RescueServers.Events(session);

            session.connect(SessionConfig.createWithPinCode("123456"));

            String request = servers.nextRequest();
            assertTrue(request, request.startsWith(
                    "POST /Applet/api/Sessions/v1/InitPrivateSession AppId=com.garvimex.uscellular.android ApiKey=key-1 "));
            assertTrue(request, request.contains("\"PrivateCode\":\"123456\""));
            assertTrue(request, request.contains("\"DC\":\"127.0.0.1\""));

            assertEquals("CONNECT gw1.support-vendor.example:443 HTTP/1.1", servers.nextGatewayLine());
            assertEquals("RESCUE CTRL S-77", servers.nextGatewayLine());
            assertEquals("LOGON", servers.nextGatewayLine());
            assertEquals("-NICK:Ann", servers.nextGatewayLine());
            events.await(ConnectingEvent.class);
            events.await(WaitingForTechnicianEvent.class);
            String line;
            while (!(line = servers.nextGatewayLine()).startsWith("TIMEOUT")) {
                assertTrue(line, line.startsWith("-"));
            }
            assertEquals("TIMEOUT 604800", line);

            session.disconnect();
            events.await(SessionClosedByUserEvent.class);
            assertEquals("REBOOT:0", servers.nextGatewayLine());
            assertEquals("QUIT", servers.nextGatewayLine());
            events.await(DisconnectedEvent.class);
        }
    }

    /** With proxy credentials set, the tunnel request carries them; a gateway TIMEOUT ends the session. */
    @Test
    public void proxyCredentialsGoWithTheTunnelAndAGatewayTimeoutEndsTheSession() throws Exception {
        try (RescueServers servers = new RescueServers()) {
            System.setProperty("http.proxyUser", "user");
            System.setProperty("http.proxyPassword", "pass");
            servers.body = "{\"SessionId\":\"S-78\",\"Nick\":\"Bo\","
                    + "\"ResolvedGatewayList\":[{\"HostName\":\"gw2.support-vendor.example\",\"Weighted\":1}]}";
            Session session = RescueServers.newSession("key-1");
            RescueServers.Events events = new RescueServers.Events(session);
            session.connect(SessionConfig.createWithPinCode("123456"));
            assertEquals("CONNECT gw2.support-vendor.example:443 HTTP/1.1", servers.nextGatewayLine());
            assertEquals("Proxy-Authorization: Basic dXNlcjpwYXNz", servers.nextGatewayLine());
            String line;
            while (!(line = servers.nextGatewayLine()).startsWith("TIMEOUT")) {
                assertTrue(line, !line.isEmpty());
            }
            events.await(WaitingForTechnicianEvent.class);

            servers.sendGatewayLine("TIMEOUT");
            assertEquals("REBOOT:0", servers.nextGatewayLine());
            assertEquals("QUIT", servers.nextGatewayLine());
            events.await(DisconnectedEvent.class);
        }
    }

    /** The technician's data connection (REQDATASOCK, CHAT): a console close, then QUIT ends the session. */
    @Test
    public void technicianEndsTheSessionOverTheDataConnection() throws Exception {
        try (RescueServers servers = new RescueServers()) {
            ShadowBuild.setRadioVersion("M8996-1.0"); // a phone's baseband, sent in the session parameters
            servers.body = "{\"SessionId\":\"S-79\",\"Nick\":\"Cy\","
                    + "\"ResolvedGatewayList\":[{\"HostName\":\"gw3.support-vendor.example\",\"Weighted\":1}]}";
            Session session = RescueServers.newSession("key-1");
            RescueServers.Events events = new RescueServers.Events(session);
            session.connect(SessionConfig.createWithPinCode("123456"));
            while (!servers.nextGatewayLine().startsWith("TIMEOUT")) {
                // logon
            }

            servers.sendGatewayLine("REQDATASOCK:tech-1");
            servers.sendGatewayLine("");
            servers.sendGatewayLine("token-9");
            assertEquals("CONNECT gw3.support-vendor.example:443 HTTP/1.1", servers.nextGatewayLine());
            assertEquals("RAHOST DATA S-79", servers.nextGatewayLine());
            assertEquals("tech-1", servers.nextGatewayLine());
            assertEquals("OK", servers.nextGatewayLine());
            // The client's first packets on the text channel: its chat permission, then the session parameters.
            for (int i = 0; i < 100 && !servers.chatText.toString().contains("OS.BASEBANDNUMBER@"); i++) {
                Thread.sleep(50);
            }
            String text = servers.chatText.toString();
            assertTrue(text, text.startsWith("CHATPERM:-1\nSESSPARAMS:"));
            assertTrue(text, text.contains("\nOS.BASEBANDNUMBER@M8996-1.0\n"));

            servers.sendPacket(RemoteSessionHandler.VERSION, "TECHCLOSE\n");
            events.await(TechConsoleClosedEvent.class);
            servers.sendPacket(RemoteSessionHandler.VERSION, "QUIT\n");
            events.await(SessionClosedByTechEvent.class);
            assertEquals("REBOOT:0", servers.nextGatewayLine());
            events.await(DisconnectedEvent.class);
        }
    }

    @Test
    public void authorityErrorsBecomeSessionEvents() throws Exception {
        try (RescueServers servers = new RescueServers()) {
            servers.status = 400;
            servers.body = "{\"ErrorCode\":12,\"ErrorMessage\":\"bad pin\"}";
            Session session = RescueServers.newSession("key-1");
            RescueServers.Events events = new RescueServers.Events(session);
            session.connect(SessionConfig.createWithPinCode("000000"));
            events.await(InvalidPinCodeEvent.class);
            assertTrue(servers.nextRequest().contains("\"PrivateCode\":\"000000\""));

            servers.body = "{\"ErrorCode\":99,\"ErrorMessage\":\"maintenance\"}";
            session = RescueServers.newSession("key-1");
            events = new RescueServers.Events(session);
            session.connect(SessionConfig.createWithChannelId("42"));
            String request = servers.nextRequest();
            assertTrue(request, request.startsWith("POST /Applet/api/Sessions/v1/InitChannelIdSession"));
            assertEquals("maintenance", events.await(GeneralErrorEvent.class).getMessage());
        }
    }
}
