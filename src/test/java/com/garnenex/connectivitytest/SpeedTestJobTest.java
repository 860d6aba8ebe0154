package com.garnenex.connectivitytest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garvimex.base.device.WifiConnectivityChecker;
import com.garvimex.tools.SpeedTestApi;
import com.garvimex.tools.SpeedTestManager;
import com.garvimex.tools.data.SpeedTestResult;
import com.garvimex.tools.speedtest.SpeedTestHost;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.MobileDefenseGeneratedDatabaseHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The speed test as the speed test screen runs it: the SDK's speed test loads its page and measures latency
 * against this machine's server, the page's script (played here) reports the speeds, the result is stored
 * and read back as the history reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestJobTest {

    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("ok".getBytes("UTF-8"));
            exchange.close();
        });
        server.start();
        // The settings that point the speed test at a server (README); read when the SDK's classes load.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("com.garvimex.api.cacheHost", base);
        System.setProperty("com.garvimex.tools.speedTestPage", base + "/speedtest/test.html");
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private SpeedTestApi speedTest;

    @Before
    public void openTheScreen() {
        FlowManager.init(new FlowConfig.Builder(app).addDatabaseHolder(MobileDefenseGeneratedDatabaseHolder.class).build());
        speedTest = new SpeedTestManager(app, new WifiConnectivityChecker(app),
                MobileNetworkInfoProvider.Factory.create(app));
    }

    @After
    public void leaveTheScreen() {
        speedTest.unregisterFromNetworkChanges();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(requests.toString(), condition.getAsBoolean());
    }

    @Test
    public void speedTestMeasuresAgainstTheServerAndStoresTheResult() throws Exception {
        final List<String> events = new CopyOnWriteArrayList<>();
        final List<SpeedTestResult> history = new CopyOnWriteArrayList<>();
        speedTest.setCallback(new SpeedTestApi.Callback() {
            public void onComplete(float ping, float download, float upload) {
                events.add("complete " + download + "/" + upload);
            }
            public void onResultsFetched(List<SpeedTestResult> results) {
                history.addAll(results);
            }
            public void onError(SpeedTestApi.Error error) {
                events.add("error " + error);
            }
            public void onPingProgress(float ms) { }
            public void onDownloadProgress(float speed) {
                events.add("download " + speed);
            }
            public void onUploadProgress(float percent) { }
            public void onConnectionChanged(SpeedTestApi.Connection.Type type, SpeedTestApi.Connection.Error error, String name) {
                events.add("network " + type + " " + error);
            }
        });
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Carrier");
        speedTest.registerForNetworkChanges();
        await(() -> !events.isEmpty());
        assertEquals("network CELLULAR null", events.remove(0));

        // The browser's part: fetch the page the host asked for, then report it loaded.
        WebView webView = ReflectionHelpers.getField(ReflectionHelpers.getField(speedTest, "runner"), "webView");
        ShadowWebView browser = shadowOf(webView);
        try (InputStream page = new URL(browser.getLastLoadedUrl()).openStream()) {
            page.read();
        }
        browser.getWebViewClient().onPageFinished(webView, browser.getLastLoadedUrl());

        speedTest.start();
        await(() -> "javascript:startTest()".equals(browser.getLastLoadedUrl()));
        // One latency sample checked the network, the page was loaded, then ten samples before the page's test.
        assertEquals("/speedtest/test.html", requests.get(1));
        assertEquals(12, requests.size());
        assertEquals("/latency.txt", requests.get(11));

        SpeedTestHost.JsBridge page = (SpeedTestHost.JsBridge) browser.getJavascriptInterface("Host");
        page.onProgress("download", 40f, 21.5f);
        page.onTestCompleted("{\"download\":24.5,\"upload\":6.25}");
        await(() -> events.contains("complete 24.5/6.25"));
        assertEquals("download 21.5", events.get(0));

        speedTest.requestResults();
        await(() -> !history.isEmpty());
        assertEquals(24.5f, history.get(0).getDownloadMbps(), 0.001f);
    }

    @Test
    public void theHistoryKeepsTheTimeOfEachTest() throws Exception {
        SpeedTestResult result = new SpeedTestResult(); // as a finished test stores it
        result.setCreatedAt(new Date(1_700_000_000_123L));
        result.insert();
        final List<SpeedTestResult> history = new CopyOnWriteArrayList<>();
        speedTest.setCallback(new SpeedTestApi.Callback() {
            public void onComplete(float ping, float download, float upload) { }
            public void onResultsFetched(List<SpeedTestResult> results) {
                history.addAll(results);
            }
            public void onError(SpeedTestApi.Error error) { }
            public void onPingProgress(float ms) { }
            public void onDownloadProgress(float speed) { }
            public void onUploadProgress(float percent) { }
            public void onConnectionChanged(SpeedTestApi.Connection.Type type, SpeedTestApi.Connection.Error error, String name) { }
        });

        speedTest.requestResults();
        await(() -> !history.isEmpty());
        assertEquals(1_700_000_000_123L, history.get(0).getCreatedAt().getTime());
    }
}
