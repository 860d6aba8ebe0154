package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mivilin.rescuesdk.api.session.Session;
import com.mivilin.rescuesdk.api.session.Technician;
import com.mivilin.rescuesdk.api.session.config.SessionConfig;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
import com.mivilin.rescuesdk.api.session.event.DisconnectedEvent;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

/**
 * The customer survey step at the end of a session: the session's custom survey URL is asked over
 * http (here a local server) for the survey page, or a plain survey URL is used as it is.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerSurveyTest {

    private HttpServer server;
    private final List<String> queries = new ArrayList<>();
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/survey", exchange -> {
            queries.add(exchange.getRequestURI().getQuery() + " " + exchange.getRequestHeaders().getFirst("Accept"));
            byte[] body = "{\"SurveyUrl\":\"http://127.0.0.1/thanks\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** A PIN session whose technician connects then quits: the caller gets the survey page in DisconnectedEvent. */
    @Test
    public void endedSessionBringsTheCustomSurveyPageToTheCaller() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/survey?company=9";
        try (RescueServers servers = new RescueServers()) {
            ShadowBuild.setRadioVersion("M8996-1.0"); // a phone's baseband, sent in the session parameters
            servers.body = "{\"SessionId\":\"S-80\",\"Nick\":\"Di\",\"CustomSurveyUrl\":\"" + url + "\","
                    + "\"ResolvedGatewayList\":[{\"HostName\":\"gw4.support-vendor.example\",\"Weighted\":1}]}";
            Session session = RescueServers.newSession("key-1");
            RescueServers.Events events = new RescueServers.Events(session);
            session.connect(SessionConfig.createWithPinCode("123456"));
            while (!servers.nextGatewayLine().startsWith("TIMEOUT")) {
                // logon
            }
            servers.sendGatewayLine("REQDATASOCK:tech-1");
            servers.sendGatewayLine("");
            servers.sendGatewayLine("token-9");
            while (!servers.nextGatewayLine().equals("OK")) {
                // the data connection
            }
            servers.sendPacket(RemoteSessionHandler.VERSION, "NICK:Tech\n");
            events.await(ConnectedEvent.class);
            servers.sendPacket(RemoteSessionHandler.VERSION, "QUIT\n");
            assertEquals("http://127.0.0.1/thanks", events.await(DisconnectedEvent.class).getCustomerSurveyUrl());
        }
        assertEquals("[company=9&lang=en-us application/json]", queries.toString());
    }

    @Test
    public void noSurveyWithoutConnectionOrOnServerErrorAndPlainUrlsGetTheLanguageOnlyOnTrustedHosts()
            throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/survey";
        // Never connected to a technician: no survey, no request.
        assertEquals("", endSession(surveyTask("{\"CustomSurveyUrl\":\"" + url + "\"}", false)));
        assertEquals(0, queries.size());

        status = 500;
        assertEquals("", endSession(surveyTask("{\"CustomSurveyUrl\":\"" + url + "\"}", true)));
        assertEquals(1, queries.size());

        assertEquals("https://survey.example.org/s?id=1",
                endSession(surveyTask("{\"SurveyUrl\":\"https://survey.example.org/s?id=1\"}", true)));
        assertEquals("https://www.remotehelp.example/s?lang=de",
                endSession(surveyTask("{\"SurveyUrl\":\"https://www.remotehelp.example/s\"}", true)));
        assertEquals("", endSession(surveyTask("{}", true)));
    }

    /** A host whose name only ends in a trusted name (no dot before it) is a third-party site: no language. */
    @Test
    public void plainUrlOnAHostNamedLikeATrustedOneGetsNoLanguage() throws Exception {
        assertEquals("https://myremotehelp.example/s",
                endSession(surveyTask("{\"SurveyUrl\":\"https://myremotehelp.example/s\"}", true)));
    }

    private CustomerSurveyTask surveyTask(String sessionJson, boolean connected) {
        SessionDetails details = new Gson().fromJson(sessionJson, SessionDetails.class);
        CustomerSurveyProvider provider = new CustomerSurveyProvider(
                new OkHttpSurveyFetcher(new OkHttpClient()), () -> "de", details);
        EventBusDispatcher bus = new EventBusDispatcher();
        bus.add(provider);
        if (connected) {
            bus.dispatch(new ConnectedEvent(new Technician("Technician"), null));
        }
        return new CustomerSurveyTask(provider, Runnable::run);
    }

    private static String endSession(CustomerSurveyTask task) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        task.addDisconnectListener(done::countDown);
        task.disconnect();
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return task.getSurveyLink();
    }
}
