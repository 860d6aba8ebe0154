package com.garnenex.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnenex.api.data.model.ConsentsError;
import com.garnenex.api.data.model.ServerCoreError;
import com.garnenex.api.data.model.ServerCoreErrorObjectMapper;
import com.garnenex.common.api.data.model.HttpError;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared REST client against a server on this machine: tokens, auth, gzip, retries, error bodies. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private HttpServer server;
    private final AtomicInteger failuresLeft = new AtomicInteger();
    private volatile String lastPath, lastAuth, lastEncoding, lastBody;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            lastPath = exchange.getRequestURI().toString();
            lastAuth = exchange.getRequestHeaders().getFirst("Authorization");
            lastEncoding = exchange.getRequestHeaders().getFirst("Content-Encoding");
            InputStream in = exchange.getRequestBody();
            lastBody = read("gzip".equals(lastEncoding) ? new GZIPInputStream(in) : in);
            int code = 200;
            String body = "{\"item\": {\"name\": \"ok\"}}";
            if (failuresLeft.getAndDecrement() > 0) {
                code = 503;
                body = "";
            } else if (lastPath.contains("restricted")) {
                code = 403;
                body = "{\"message\": \"Restricted\", \"details\": \"Ask support\"}";
            } else if (lastPath.contains("consents")) {
                code = 409;
                body = "{\"message\": \"Pending\", \"pending_consents\": [{\"consent_type\": \"tos\", \"consented\": true}]}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void getFillsPathTokensAndSendsTheKey() throws Exception {
        TestClient client = new TestClient(ResultType.single(HttpError.class, ServerCoreErrorObjectMapper.getInstance()));
        HttpResult<Item> result = offMainThread(() -> client.get(
                new Path("devices/{device_id}/items").addQuery("q", "{device_id}"), Auth.Default, ResultType.wrapped(Item.class)));

        assertTrue(result.isSuccess());
        assertEquals("ok", result.body().name);
        assertEquals("/api/devices/d1/items?q=d1", lastPath);
        assertEquals("Bearer key", lastAuth);
    }

    @Test
    public void jsonBodiesGoOutGzippedAndServerErrorsAreRetried() throws Exception {
        failuresLeft.set(1);
        TestClient client = new TestClient(null);
        HttpResult<Void> result = offMainThread(() -> client.post(
                new Path("items"), new JsonRequestBody(Collections.singletonMap("a", 1), "item"), Auth.None, ResultType.empty));

        assertTrue(result.isSuccess());
        assertEquals("gzip", lastEncoding);
        assertEquals("{\"item\":{\"a\":1}}", lastBody);
    }

    @Test
    public void errorBodiesBecomeCoreErrors() throws Exception {
        TestClient client = new TestClient(ResultType.single(HttpError.class, ServerCoreErrorObjectMapper.getInstance()));

        HttpResult<Void> restricted = offMainThread(() -> client.get(new Path("restricted"), Auth.None, ResultType.empty));
        assertFalse(restricted.isSuccess());
        ServerCoreError error = (ServerCoreError) restricted.error();
        assertEquals("Restricted", error.getMessage());
        assertEquals("Ask support", error.getDetails());
        error.setErrorCode(restricted.code());
        assertTrue(error.isAccountRestricted());

        HttpResult<Void> pending = offMainThread(() -> client.get(new Path("consents"), Auth.None, ResultType.empty));
        ConsentsError consents = (ConsentsError) pending.error();
        assertEquals("Pending", consents.getMessage());
        assertEquals("tos", consents.getPendingConsents().get(0).getConsentType());
    }

    private <T> T offMainThread(Callable<T> call) throws Exception {
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static final class Item {
        public String name;
    }

    private final class TestClient extends ApiClient {
        TestClient(ResultType<? extends HttpError> errorType) {
            super("http://127.0.0.1:" + server.getAddress().getPort() + "/api/", errorType);
        }

        @Override
        protected void addHeaders(Map<String, String> requestHeaders, Map<String, String> pathTokens) {
            pathTokens.put("device_id", "d1");
        }

        @Override
        protected String getAuthString() throws AuthException {
            return com.garnenex.common.api.util.HttpUtil.getAuthStringOAuth("key");
        }

        @Override
        protected void verifyAuthorization(int code) {
        }
    }
}
