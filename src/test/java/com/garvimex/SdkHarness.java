package com.garvimex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.garvimex.alerts.R;
import com.garvimex.base.data.model.ClientRepository;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.MobileDefenseGeneratedDatabaseHolder;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part for the device SDK's tests: the SDK's API server on this machine (at the port of
 * the SDK's own setting, pg_sdk_api_*), the SDK started as GarviMexBootstrap starts it, and a scheduled
 * job run the way the job library's service runs it, through the creator the manifest's
 * GarviMexJobCreator adds.
 */
public abstract class SdkHarness {

    protected final Context app = RuntimeEnvironment.getApplication();
    /** "METHOD /path body" of each request the server got. */
    protected final List<String> requests = new CopyOnWriteArrayList<>();
    /** Reply body by path; a path not named gets 404. */
    protected final Map<String, String> replies = new ConcurrentHashMap<>();
    /** Paths answered with 401. */
    protected final List<String> unauthorised = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Registrations of the SDK starts of earlier tests may still be retrying (up to 7 s) on AsyncTask's pool:
        // they end before this server listens, so that they do not reach it.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        for (int i = 0; i < 200 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        resetSdk();
        server = com.garnenex.api.LocalApi.bind(InetAddress.getLoopbackAddress().getHostAddress(),
                Integer.parseInt(app.getString(R.string.pg_sdk_api_port)));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(exchange.getRequestMethod() + " " + path + " " + read("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))
                    ? new GZIPInputStream(exchange.getRequestBody()) : exchange.getRequestBody()));
            String body = replies.get(path);
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(unauthorised.contains(path) ? 401 : body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        JobManager.instance().cancelAll();
        resetSdk();
    }

    /** The SDK keeps its instance and started flag in statics, which outlive one test. */
    private static void resetSdk() {
        ReflectionHelpers.setStaticField(GarviMexApi.class, "instance", null);
        ReflectionHelpers.setStaticField(GarviMexApiImpl.class, "initialized", false);
    }

    /** Starts the SDK with the calls GarviMexBootstrap.init makes, the diagnostic feature on. */
    protected GarviMexApi startAsTheApp(String apiKey) {
        // SdkManager.initDatabase, which the app runs before GarviMexBootstrap.
        FlowManager.init(new FlowConfig.Builder(app)
                .addDatabaseHolder(MobileDefenseGeneratedDatabaseHolder.class).build());
        GarviMexApi sdk = GarviMexApi.getInstance(app);
        sdk.init(app, apiKey, app.getResources().getBoolean(
                com.garvimex.uscellular.android.R.bool.garvimex_sdk_test_mode));
        sdk.metricUploadOnWifiOnly(true);
        sdk.enableBackgroundMonitoring();
        sdk.enableMetricCollection();
        sdk.setUserProperty("device_id", "device-7");
        return sdk;
    }

    /** Starts the SDK and waits until the server's registration reply is stored. */
    protected GarviMexApi startRegistered() throws InterruptedException {
        replies.put("/register", "{\"apiKey\":\"issued_key\",\"group\":\"g1\"}");
        GarviMexApi sdk = startAsTheApp("app_key_1");
        awaitRequest("POST /register");
        for (int i = 0; i < 100 && !ClientRepository.create(app).hasApiKey(); i++) {
            Thread.sleep(50);
        }
        return sdk;
    }

    /** Waits (idling the main looper) until the server got a request starting with prefix. */
    protected String awaitRequest(String prefix) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String request : requests) {
                if (request.startsWith(prefix)) {
                    return request;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        throw new AssertionError("no request " + prefix + " in " + requests);
    }

    protected static JobRequest scheduled(String tag) {
        java.util.Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(tag);
        return requests.isEmpty() ? null : requests.iterator().next();
    }

    /** Runs the job scheduled under tag as PlatformJobService does: the creator makes it, the executor runs it. */
    protected Job.Result runJob(String tag) {
        JobRequest request = scheduled(tag);
        if (request == null) {
            throw new AssertionError("nothing scheduled for " + tag);
        }
        JobProxy.Common common = new JobProxy.Common(Robolectric.setupService(PlatformJobService.class),
                new JobCat("test"), request.getJobId());
        JobRequest pending = common.getPendingRequest(true, true);
        common.markStarting(pending);
        Job.Result result = common.executeJobRequest(pending, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
