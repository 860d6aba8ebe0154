package com.mivilin.rescuesdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.mivilin.rescuesdk.api.session.Technician;
import com.mivilin.rescuesdk.api.session.event.ConnectedEvent;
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

    @Test
    public void endedSessionFetchesTheCustomSurveyPage() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/survey?company=9";
        CustomerSurveyTask task = surveyTask("{\"CustomSurveyUrl\":\"" + url + "\"}", true);

        assertEquals("http://127.0.0.1/thanks", endSession(task));
        assertEquals("[company=9&lang=de application/json]", queries.toString());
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
