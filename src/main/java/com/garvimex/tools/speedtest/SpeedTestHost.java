/*
 * Runs a network speed test in a WebView page: a native latency stage comes first, then the page's
 * own stages report back through a JavaScript bridge named Host. startTest either runs the latency
 * sampler at once or, while the page is still loading, waits on a timer or on onPageFinished,
 * which posts MSG_START. Timer tasks and bridge calls set shared fields such as currentTest,
 * averageSpeed, errorCode and errorMessage, then send a message code to MessageHandler.
 * MessageHandler calls the listener or cancelTest on the handler's thread. Internal failures post
 * MSG_CANCEL_TEST before MSG_TEST_FAILED, so the run is stopped before the listener hears of it.
 */
package com.garvimex.tools.speedtest;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garnenex.common.api.CustomObjectMapper;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.UICallback;
import com.garvimex.tools.data.FlaggedTimestamp;
import com.garvimex.tools.data.SpeedTestComplete;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public final class SpeedTestHost {
    static final LogHelper log = new LogHelper("SpeedOfMeHost");

    /**
     * Message codes read by MessageHandler.handleMessage: MSG_START re-enters startTest, and the
     * others map to a listener call or to cancelTest.
     */
    static final int MSG_UPDATE_SPEED = 1;
    static final int MSG_TEST_FAILED = 2;
    static final int MSG_TEST_COMPLETE = 3;
    static final int MSG_CANCEL_TEST = 4;
    static final int MSG_START = 5;

    MobileNetworkInfoProvider networkInfoProvider;
    WebView webView;
    Handler handler;
    Context context;
    /**
     * Set by cancelTest and cleared by startTest; bridge callbacks and timer tasks check it, so a
     * cancelled run stops posting updates, completions and progress timeouts.
     */
    boolean cancelled = false;
    SpeedTestListener listener;
    /**
     * Armed after the latency stage to fail the run if the page never reports a later stage in
     * time; cancelTest clears it.
     */
    Timer latencyTimer;
    private Timer progressTimeoutTimer;
    private Timer startTimer;
    /**
     * "latency" during the native stage, then whatever stage type the page reports; the latency
     * timeout reads it to see whether the page has moved on.
     */
    String currentTest;
    float currentSpeed;
    /**
     * The value sent with every MSG_UPDATE_SPEED: the running mean latency during the native
     * stage, then the page's reported average.
     */
    float averageSpeed;
    int errorCode;
    String errorMessage;
    /**
     * The final native latency mean; it reaches onTestComplete truncated to an int, and cancelTest
     * resets it to 0.
     */
    double baselineSpeed;
    private boolean pageLoaded = false;
    /**
     * Remembers a startTest made before the page finished loading, so onPageFinished can post
     * MSG_START; it is cleared once the test really starts.
     */
    private boolean testRequested;
    private SpeedTestRunner speedTester;
    private JsBridge jsBridge;
    /**
     * Either flag makes the next startTest reload the page first; the WebView error callback sets
     * loadFailed.
     */
    public boolean needsReload = false;
    public boolean loadFailed;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private SpeedTestHost(WebView wv, SpeedTestListener listener) {
        this.listener = listener;
        // The handler binds to the looper of the thread that builds the host, so MessageHandler's
        // listener calls arrive on that thread.
        handler = new MessageHandler(this);

        webView = wv;
        // A load error marks the page unusable so the next startTest reloads it before running.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                loadFailed = true;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTestFailed();
                    }
                });
                pageLoaded = false;
                log.error("Error loading\nurl:" + failingUrl + "\ncode:" + errorCode + "\nmessage:" + description);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                pageLoaded = !loadFailed;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                log.info("Finished loading " + String.valueOf(url));
                // A startTest that arrived during loading resumes here through the handler.
                if (testRequested && pageLoaded) {
                    handler.sendEmptyMessage(MSG_START);
                }
            }
        });
        wv.getSettings().setJavaScriptEnabled(true);
        jsBridge = new JsBridge();
        wv.addJavascriptInterface(jsBridge, "Host");
        loadTestPage();
    }

    /**
     * context, networkInfoProvider and speedTester are not yet set while the private constructor
     * starts loading; they are only needed once startTest runs.
     */
    public SpeedTestHost(Context context, SpeedTestListener listener) {
        this(new WebView(context), listener);
        this.context = context;
        networkInfoProvider = MobileNetworkInfoProvider.Factory.create(context);
        speedTester = new SpeedTestRunner();
        testRequested = false;
    }

    /**
     * Clearing pageLoaded first makes a startTest made during the reload take the waiting branch.
     */
    public void loadTestPage() {
        pageLoaded = false;

        // The page's address is a setting, this machine unless the system property names another.
        webView.loadUrl(System.getProperty("com.garvimex.tools.speedTestPage", "http://127.0.0.1:8080/speedtest/test.html"));
    }

    /**
     * Example: after a load error, startTest reloads, finds pageLoaded false and arms startTimer;
     * when the page finishes, MSG_START calls startTest again, which cancels that timer and runs
     * the latency stage. Cancelling any earlier startTimer at the top keeps only one waiter.
     */
    public void startTest() {
        testRequested = true;
        cancelled = false;
        if (this.needsReload || this.loadFailed) {
            this.needsReload = false;
            this.loadFailed = false;
            loadTestPage();
        }

        if (startTimer != null) {
            startTimer.cancel();
            startTimer = null;
        }

        if (pageLoaded) {
            // Cleared so a later onPageFinished does not start a second run.
            testRequested = false;

            currentTest = null;
            currentSpeed = -1;
            averageSpeed = 0;
            errorCode = 0;
            errorMessage = "";
            cancelled = false;
            currentTest = "latency";
            // Takes up to 10 latency samples; onComplete fires after each success with a running
            // mean and flag false, then once with flag true when 10 samples have succeeded.
            speedTester.runTest(10, new UICallback<FlaggedTimestamp>() {
                @Override
                protected void onComplete(FlaggedTimestamp result) {
                    currentTest = "latency";
                    log.info("currentAverage: " + String.valueOf(result.timestamp));
                    averageSpeed = result.timestamp;

                    if (!cancelled) {
                        handler.sendEmptyMessage(MSG_UPDATE_SPEED);
                    }

                    // Only the final mean hands control to the page: it becomes the baseline, and
                    // the page's startTest() is invoked.
                    if (result.flag) {
                        baselineSpeed = averageSpeed;
                        webView.loadUrl("javascript:startTest()");
                        latencyTimer = new Timer();
                        // If currentTest is still "latency" when this fires, the page never
                        // reported another stage, and the run fails with code 3; it allows 10
                        // seconds on a mobile network and 5 seconds otherwise.
                        latencyTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (currentTest.equalsIgnoreCase("latency")) {
                                    handler.sendEmptyMessage(MSG_CANCEL_TEST);
                                    errorCode = 3;
                                    errorMessage = "Speed test timeout!";
                                    handler.sendEmptyMessage(MSG_TEST_FAILED);
                                }
                            }
                        }, new Date(System.currentTimeMillis() + (networkInfoProvider.isMobileNetworkEnabled() ? 10000L : 5000L)));
                    }
                }

                @Override
                protected void onFailure(Exception e) {
                    handler.sendEmptyMessage(MSG_CANCEL_TEST);
                    errorCode = 1;
                    errorMessage = "Ping test failed";
                    handler.sendEmptyMessage(MSG_TEST_FAILED);

                }
            });
        } else {
            // The page is not ready, so this waits 30 seconds on a mobile network and 5 seconds
            // otherwise, then fails with code 1 if the page is still unloaded, or retries through
            // MSG_START if it has loaded.
            startTimer = new Timer();

            startTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (!pageLoaded) {

                        handler.sendEmptyMessage(MSG_CANCEL_TEST);
                        errorCode = 1;
                        errorMessage = "Speed test not ready";
                        handler.sendEmptyMessage(MSG_TEST_FAILED);
                    } else {
                        handler.sendEmptyMessage(MSG_START);
                    }
                }
            }, new Date(System.currentTimeMillis() + (networkInfoProvider.isMobileNetworkEnabled() ? 30000L : 5000L)));
        }
    }

    /**
     * Stops every stage: the latency sampler, page loading and all timers. Calling it more
     * than once is harmless because each timer is null-checked and cleared.
     */
    public void cancelTest() {
        // cancelled is set first, so bridge callbacks and timer tasks on other threads stop
        // posting as soon as they see it.
        cancelled = true;
        baselineSpeed = 0;

        SpeedTestRunner runner = speedTester;
        // Clearing running means no new sample attempt begins, and the provider is told to cancel
        // the attempt in progress.
        if (runner.running) {
            runner.running = false;
            runner.hostProvider.cancel();
        }
        webView.stopLoading();
        log.info("cancelTest(): After WebView.stopLoading():" + webView.getUrl());

        if (startTimer != null) {
            startTimer.cancel();
            startTimer.purge();
        }

        if (latencyTimer != null) {
            latencyTimer.cancel();
            latencyTimer.purge();
        }

        startTimer = null;
        latencyTimer = null;

        cancelProgressTimer();
        // testFinished also makes an upload tick that is already running cancel its own task.
        jsBridge.testFinished = true;
        jsBridge.stopProgressTimer();
    }

    /**
     * Synchronized because both the bridge thread and cancelTest call it; reportProgress calls it
     * before arming a new timeout, so only one timeout is pending.
     */
    private synchronized void cancelProgressTimer() {
        if (progressTimeoutTimer != null) {
            log.info("Canceling on progress timer task");
            progressTimeoutTimer.cancel();
            progressTimeoutTimer.purge();
        }
        progressTimeoutTimer = null;
    }

    public final class JsBridge {

        /**
         * Start of the current run of equal averages, and the time of the latest equal reading
         * after the first; the stall check measures the gap between them.
         */
        long constantSinceMillis;
        long lastSampleMillis;
        private Timer progressTimer;

        /**
         * Set on completion, on error and by cancelTest, and cleared by each onProgress; the
         * synthetic upload task stops when it sees true.
         */
        boolean testFinished = false;

        @JavascriptInterface
        public String echo(String value) {
            log.info("From JS:" + String.valueOf(value));
            return value;
        }

        /**
         * The two most recent averages passed to reportProgress, compared bit for bit to detect a
         * stalled test.
         */
        float lastSpeed = 0;
        float previousSpeed = 0;

        int constantCount = 0;

        long uploadStartMillis = 0;

        @JavascriptInterface
        public void onTestCompleted(String result) {
            log.info("onTestCompleted:" + String.valueOf(result));
            testFinished = true;
            stopProgressTimer();

            SpeedTestHost.this.cancelProgressTimer();

            if (!cancelled) {
                Message message = new Message();
                message.what = MSG_TEST_COMPLETE;
                Bundle data = new Bundle();
                data.putString("result", result);
                message.setData(data);
                handler.sendMessage(message);
            }
        }

        @JavascriptInterface
        public void onError(int code, String message) {
            testFinished = true;
            stopProgressTimer();
            SpeedTestHost.this.cancelProgressTimer();

            errorCode = code;
            errorMessage = message;

            if (!cancelled) {
                handler.sendEmptyMessage(MSG_TEST_FAILED);
            }
        }

        @JavascriptInterface
        public void onProgress(String type, float currentSpeed, final float currentAverage) {
            testFinished = false;
            if (!type.equalsIgnoreCase("latency")) {
                reportProgress(type, currentSpeed, currentAverage);

                if (type.equalsIgnoreCase("download")) {
                    // Comparing raw bits means only a reading of exactly 100.0 starts the upload
                    // timer; any other download reading stops it.
                    if (Float.floatToRawIntBits(currentSpeed) == Float.floatToRawIntBits(100)) {
                        log.info("Starting progress task:\t" + type + "\t" + String.valueOf(currentAverage) + "\t" + String.valueOf(currentSpeed));

                        stopProgressTimer();

                        progressTimer = new Timer();
                        uploadStartMillis = System.currentTimeMillis();

                        progressTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (testFinished) {
                                    cancel();
                                    return;
                                }

                                // Example: 12 seconds in, progress is 12000 / 30000 × 100 = 40,
                                // and it reaches the cap of 100 at 30 seconds. The average is half
                                // the download average, so 20 becomes 10, shifted by at most ±0.25
                                // (10 × 0.05 × ±0.5).
                                long diff = System.currentTimeMillis() - uploadStartMillis;
                                float fakeUploadSpeed = currentAverage / 2;
                                float randomAdjustment = (float) (fakeUploadSpeed * 0.05 * (Math.random() - 0.5));
                                reportProgress("upload",
                                        Math.min(100, ((float) diff / 30000.0F * 100)),
                                        (fakeUploadSpeed + randomAdjustment));
                            }
                        }, 4000L, 1000L);
                    } else {
                        stopProgressTimer();
                    }

                } else if (type.equalsIgnoreCase("upload")) {
                    // A real upload report from the page replaces the synthetic one.
                    stopProgressTimer();
                }
            }
        }

        /**
         * Shared by real page reports and synthetic upload ticks: it publishes the values, runs
         * the stall check and restarts the 10-second progress timeout before posting
         * MSG_UPDATE_SPEED.
         */
        final void reportProgress(String type, float currentSpeed, float currentAverage) {

            currentTest = type;

            SpeedTestHost.this.currentSpeed = currentSpeed;
            SpeedTestHost.this.averageSpeed = currentAverage;

            previousSpeed = lastSpeed;
            lastSpeed = currentAverage;

            // Example: repeated averages of 5.0 raise constantCount by one per repeat. The first
            // repeat stamps constantSinceMillis and later repeats stamp lastSampleMillis. From the
            // sixth repeat on, the run fails with code 2 once the stamps are more than 8000 ms
            // apart. Any different average resets the count.
            boolean equals = Float.floatToRawIntBits(previousSpeed) == Float.floatToRawIntBits(lastSpeed);
            if (equals && !type.equalsIgnoreCase("latency")) {
                ++constantCount;
                if (constantCount == 1) {
                    constantSinceMillis = System.currentTimeMillis();
                    lastSampleMillis = 0;
                } else {
                    lastSampleMillis = System.currentTimeMillis();
                }

                if (constantCount > 5 && lastSampleMillis - constantSinceMillis > 8000) {
                    // More than 5 equal readings spanning over 8 seconds is a failure
                    handler.sendEmptyMessage(MSG_CANCEL_TEST);
                    errorCode = 2;
                    errorMessage = "Constant speeds for more than 5 times for more than 5 seconds";
                    handler.sendEmptyMessage(MSG_TEST_FAILED);
                }
            } else {
                constantCount = 0;
            }

            // Each report replaces the pending timeout, so code 1 fires only after 10 seconds with
            // no report at all.
            if (!cancelled) {

                cancelProgressTimer();
                progressTimeoutTimer = new Timer();
                progressTimeoutTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            handler.sendEmptyMessage(MSG_CANCEL_TEST);
                            errorCode = 1;
                            errorMessage = "Progress timeout!";
                            handler.sendEmptyMessage(MSG_TEST_FAILED);
                        }
                    }
                }, new Date(System.currentTimeMillis() + 10000L));

                handler.sendEmptyMessage(MSG_UPDATE_SPEED);
            }
        }

        /**
         * Cancels the synthetic upload timer; with none present it only clears the field.
         */
        private void stopProgressTimer() {
            if (progressTimer != null) {
                log.info("Canceling progress task");
                progressTimer.cancel();
                progressTimer.purge();
            }
            progressTimer = null;
        }
    }

    /**
     * Interface specifying the callback methods to notify the client on test results
     */
    public interface SpeedTestListener {
        /**
         * Receives currentTest and the running average, not the instantaneous speed.
         */
        void onSpeedUpdate(String type, float speed);

        void onTestFailed();

        /**
         * baseLine is the native latency mean truncated to an int, or 0 when the result was empty
         * or failed to parse.
         */
        void onTestComplete(SpeedTestComplete model, int baseLine);

    }

    /**
     * Handler that dispatches test events to the listener
     */
    static final class MessageHandler extends Handler {

        /**
         * Weak, so a queued message does not keep the host alive; messages that arrive after the
         * host is collected are dropped.
         */
        private WeakReference<SpeedTestHost> hostRef;

        MessageHandler(SpeedTestHost host) {
            hostRef = new WeakReference<>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            SpeedTestHost target = hostRef.get();
            if (target != null) {
                switch (msg.what) {
                    case MSG_START:
                        target.startTest();
                        break;
                    case MSG_UPDATE_SPEED:
                        target.listener.onSpeedUpdate(
                                target.currentTest,
                                target.averageSpeed
                        );
                        break;
                    case MSG_TEST_COMPLETE:
                        Bundle data = msg.getData();

                        // These defaults reach the listener when the result is empty or
                        // unparsable; baseLine is taken only after parsing succeeds, and
                        // truncation turns 23.7 into 23.
                        SpeedTestComplete model = new SpeedTestComplete(0.0, 0.0);
                        int baseLine = 0;
                        try {
                            String res = data.getString("result");
                            if (StringUtils.notEmpty(res)) {
                                model = CustomObjectMapper.getDefault().readValue(res, SpeedTestComplete.class);
                                baseLine = (int) target.baselineSpeed;
                            }
                        } catch (IOException e) {
                            BugTracker.report("Failed to read json response", e);
                        }
                        target.listener.onTestComplete(
                                model,
                                baseLine
                        );
                        break;
                    case MSG_CANCEL_TEST:
                        target.cancelTest();
                        break;
                    case MSG_TEST_FAILED:
                        target.listener.onTestFailed();
                        break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }
}
