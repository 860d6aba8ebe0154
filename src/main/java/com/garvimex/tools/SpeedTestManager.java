/*
 * Runs speed tests on a SpeedTestHost, tracks the current network, and relays progress, results
 * and errors to an optional Callback on the main thread. Network state arrives through
 * networkCallback once registerForNetworkChanges has been called; start refuses to run before then
 * or while the stored state has an empty label. Every call on the host is posted to the main
 * looper, where the host is also created. Completed results are saved, with one table-recreate
 * retry, then added to a diagnostic snapshot in the background. requestWifi and requestCellular
 * drive connection switches through a ConnectionController, stopping any running test first.
 */
package com.garvimex.tools;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garnenex.common.provider.MobileNetworkInfoProvider;
import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.StringUtils;
import com.garnenex.common.util.UICallback;
import com.garvimex.base.NetworkConnectivityService;
import com.garvimex.base.device.ConnectivityChecker;
import com.garvimex.diagnostic.data.snapshot.SnapshotBuilder;
import com.garvimex.diagnostic.data.snapshot.SnapshotTask;
import com.garvimex.tools.data.SpeedTestComplete;
import com.garvimex.tools.data.SpeedTestOptions;
import com.garvimex.tools.data.SpeedTestResult;
import com.garvimex.tools.data.SpeedTestResultLoader;
import com.garvimex.tools.speedtest.ConnectionController;
import com.garvimex.tools.speedtest.SpeedTestHost;
import com.garvimex.tools.speedtest.SpeedTestRunner;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class SpeedTestManager implements SpeedTestApi {

    private Context context;
    /**
     * Package-private so ResultCallbackImpl can reach it; stays nothing until setCallback, and
     * each notification checks it only on the main thread.
     */
    Maybe<Callback> callback;
    /**
     * Volatile because host listener callbacks and ResultCallbackImpl read and write it outside
     * the synchronized methods.
     */
    volatile boolean running;
    /**
     * Set by stop and onTestFailed so the following start reloads the test page before starting.
     */
    private volatile boolean resumePending;
    private volatile boolean listeningToNetwork;
    private MobileNetworkInfoProvider networkInfoProvider;
    private ConnectivityChecker connectivityChecker;
    /**
     * Written by ResultCallbackImpl; nothing means the last change request failed or none has
     * completed yet.
     */
    Maybe<SpeedTestOptions> networkState;
    private ConnectionController connectionController;
    private SpeedTestRunner resultStore;

    /**
     * Null until the runnable posted by the constructor runs on the main thread.
     */
    private SpeedTestHost runner;
    private SnapshotBuilder snapshot;
    /**
     * Created by start and filled in by onTestComplete.
     */
    private SpeedTestResult currentResult;

    /**
     * Field initializers run before this body, so resultCallback and runnerListener are already
     * set when passed below.
     */
    public SpeedTestManager(Context context, ConnectivityChecker connectivityChecker,
            MobileNetworkInfoProvider networkInfoProvider) {
        this.context = context;

        callback = Maybe.nothing();
        running = false;
        resumePending = false;
        listeningToNetwork = false;

        networkState = Maybe.nothing();

        this.connectivityChecker = connectivityChecker;
        this.networkInfoProvider = networkInfoProvider;

        resultStore = new SpeedTestRunner();
        connectionController = new ConnectionController(new QuickSettingsHelper(context),
                connectivityChecker, resultStore, resultCallback, new SpeedTestOptions());

        // Create the speed test host on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runner = new SpeedTestHost(SpeedTestManager.this.context, runnerListener);
            }
        });
    }

    @Override
    public synchronized void setCallback(final Callback newCallback) {
        callback = Maybe.just(newCallback);
    }

    @Override
    public synchronized void start() {
        if (running) {
            return;
        }

        if (!listeningToNetwork) {
            // Not listening to network state
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback.hasValue()) {
                        callback.getValue().onError(Error.NOT_LISTENING_TO_NETWORK);
                    }
                }
            });
            return;
        }

        // A state with an empty or missing label counts as no connection.
        boolean networkConnected = networkState.hasValue() //
                && !StringUtils.isEmpty(networkState.getValue().label);

        if (!networkConnected) {
            // No connected network
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback.hasValue()) {
                        callback.getValue().onError(Error.NO_NETWORK_CONNECTION);
                    }
                }
            });
            return;
        }

        // Create a result to store speed values in
        currentResult = new SpeedTestResult();

        // Initialize the result fields from the current network state
        SpeedTestOptions options = networkState.getValue();
        // The enabled flag is the Wi-Fi indicator, as in ResultCallbackImpl.
        currentResult.setWiFi(options.enabled);
        currentResult.setNetworkName(options.label);
        currentResult.setNetworkTypeName(options.note);

        // Create snapshot data collector
        snapshot = new SnapshotBuilder(context, new Date()).prepare();

        // The reload is posted before startTest, and main looper posts run in order, so the page
        // is loaded before the test begins.
        if (resumePending) {
            // Load the test page again if the previous test was canceled
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    runner.loadTestPage();
                }
            });
            resumePending = false;
        }

        // Start the speed test
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runner.startTest();
            }
        });

        // Set before startTest actually runs, so speed updates from the new test are not dropped
        // by onSpeedUpdate.
        running = true;
    }

    @Override
    public synchronized void stop() {
        if (!running) {
            // No test in progress
            return;
        }

        // Stop the test immediately
        resumePending = true;
        running = false;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                runner.cancelTest();
            }
        });
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void registerForNetworkChanges() {
        // The flag is set only after the callback is added, and start checks it before using
        // networkState.
        NetworkConnectivityService.addCallback(context, networkCallback);
        listeningToNetwork = true;
    }

    @Override
    public void unregisterFromNetworkChanges() {
        NetworkConnectivityService.removeCallback(context, networkCallback);
        listeningToNetwork = false;
    }

    @Override
    public void requestResults() {
        // The task holds the store and the current callback holder weakly; if either is gone it
        // returns an empty list or skips the notification.
        new ResultsFetchTask(resultStore, callback).executeInParallel();
    }

    @Override
    public void requestWifi() {
        if (networkState.hasValue() && networkState.getValue().enabled) {
            // Wifi is already on and connected, no-op
            return;
        }

        if (running) {
            // Stop speed test due to an upcoming network change
            stop();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback.hasValue()) {
                        callback.getValue().onError(Error.NETWORK_CHANGE_REQUESTED);
                    }
                }
            });
        }

        ConnectionController controller = this.connectionController;
        // When the controller's last observed state already matches, connect reports it instead of
        // toggling Wi-Fi.
        if (controller.options.verbose && controller.options.enabled) {
            // Already connected to wifi, report the current state
            controller.connect(controller.options);
            return;
        }
        // Turn wifi on and wait for the change, giving up after a timeout
        controller.quickSettingsHelper.turnWifiOnOff(true);
        // Marks a pending Wi-Fi request; networkCallback uses it to pick the error and clears it
        // when the network changes.
        controller.connectionType = Maybe.just(Connection.Type.WIFI);
        // wifiCheck runs after 30000 ms unless networkCallback first removes the handler's pending
        // messages on a network change.
        controller.handler.postDelayed(controller.wifiCheck, 30000L);
    }

    @Override
    public void requestCellular() {
        // Uses the same verbose-and-not-enabled test that ResultCallbackImpl uses to append the
        // note.
        boolean networkConnected = networkState.hasValue() //
                && networkState.getValue().verbose
                && !networkState.getValue().enabled;
        if (networkConnected) {
            // Cellular is already connected, no-op
            return;
        }

        if (running) {
            // Stop speed test due to an upcoming network change
            stop();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback.hasValue()) {
                        callback.getValue().onError(Error.NETWORK_CHANGE_REQUESTED);
                    }
                }
            });
        }

        ConnectionController controller = this.connectionController;
        if (controller.options.verbose && !controller.options.enabled) {
            // Already connected to cellular, report the current state
            controller.connect(controller.options);
            return;
        }
        // Turn wifi off and wait for the change, giving up after a timeout
        controller.quickSettingsHelper.turnWifiOnOff(false);
        // Marks a pending cellular request, which makes a later non-verbose state report ENABLE.
        controller.connectionType = Maybe.just(Connection.Type.CELLULAR);
        controller.handler.postDelayed(controller.cellularCheck, 30000L);
    }

    @NonNull
    @Override
    public List<Connection.Type> getConnectionCapabilities() {
        // Collect cellular/wifi capabilities into a list
        List<Connection.Type> connectionCapabilities = new ArrayList<>();
        if (networkInfoProvider.isCapableOfMobileDataConnection()) {
            connectionCapabilities.add(Connection.Type.CELLULAR);
        }
        if (connectivityChecker.isWifiSupported()) {
            connectionCapabilities.add(Connection.Type.WIFI);
        }

        return Collections.unmodifiableList(connectionCapabilities);
    }

    /**
     * Compares each reported state with the controller's last one, forwards verbose changes to
     * connect, reports non-verbose states as errors, and then copies the new state over.
     */
    private com.garnenex.common.util.Callback<SpeedTestOptions> networkCallback =
            new com.garnenex.common.util.Callback<SpeedTestOptions>() {
        @Override
        protected void onComplete(SpeedTestOptions result) {
            ConnectionController controller = connectionController;
            if (controller.options != null) {
                SpeedTestOptions current = controller.options;
                // sampleSize is not compared but is still copied below.
                boolean unchanged = result.verbose == current.verbose
                        && result.enabled == current.enabled
                        && result.label.equals(current.label)
                        && result.note.equals(current.note);
                if (!unchanged) {
                    if (result.verbose) {
                        controller.connect(result);
                    } else {
                        // With a pending cellular request the error is ENABLE; with a pending
                        // Wi-Fi request it is NETWORK_AVAILABILITY if Wi-Fi is enabled but has no
                        // active connection, otherwise ENABLE; with no pending request it is
                        // CONNECT.
                        Connection.Error error = controller.connectionType.hasValue()
                                ? (controller.connectionType.getValue() == Connection.Type.CELLULAR
                                        ? Connection.Error.ENABLE
                                        : (controller.connectivityChecker.isWifiEnabled()
                                                && !controller.hasActiveConnection()
                                                ? Connection.Error.NETWORK_AVAILABILITY
                                                : Connection.Error.ENABLE))
                                : Connection.Error.CONNECT;
                        controller.callback.complete(Pair.create(result, error));
                    }
                    // The network changed, so a pending connection request is settled
                    if (controller.connectionType.hasValue()) {
                        // Passing null removes every pending runnable and message on this handler,
                        // including the 30-second check.
                        controller.handler.removeCallbacksAndMessages(null);
                        controller.connectionType = Maybe.nothing();
                    }
                } else if (!result.verbose) {
                    Connection.Error error = controller.connectionType.hasValue()
                            ? (controller.connectionType.getValue() == Connection.Type.CELLULAR
                                    ? Connection.Error.ENABLE
                                    : (controller.connectivityChecker.isWifiEnabled()
                                            && !controller.hasActiveConnection()
                                            ? Connection.Error.NETWORK_AVAILABILITY
                                            : Connection.Error.ENABLE))
                            : Connection.Error.CONNECT;
                    controller.callback.complete(Pair.create(result, error));
                }
                // Remember the latest network state
                controller.options.label = result.label;
                controller.options.note = result.note;
                controller.options.verbose = result.verbose;
                controller.options.enabled = result.enabled;
                controller.options.sampleSize = result.sampleSize;
            }
        }
    };

    /**
     * Receives test events from the host and turns them into stored results and main-thread
     * notifications.
     */
    private SpeedTestHost.SpeedTestListener runnerListener = new SpeedTestHost.SpeedTestListener() {
        @Override
        public void onTestComplete(final SpeedTestComplete results, final int ping) {
            // Populate and save speed test results
            currentResult.setCreatedAt(new Date());
            currentResult.setPingMs(ping);
            currentResult.setDownloadMbps((float) results.download);
            currentResult.setUploadMbps((float) results.upload);
            final SpeedTestResult resultCopy = currentResult;
            final SpeedTestResult finalResult = resultCopy;
            finalResult.setCreatedAt(new Date(System.currentTimeMillis()));
            try {
                // On SQLiteException the table's creation query is executed and the insert is
                // tried once more; a second failure is only reported.
                finalResult.insert();
            } catch (SQLiteException e) {
                BugTracker.report(e);
                try {
                    // reset table
                    ModelAdapter<SpeedTestResult> tableDefinition =
                            FlowManager.getModelAdapter(SpeedTestResult.class);
                    FlowManager.getWritableDatabaseForTable(tableDefinition.getModelClass()).execSQL(tableDefinition.getCreationQuery());
                    // save anyway
                    finalResult.insert();
                } catch (SQLiteException e1) {
                    BugTracker.report(e1);
                }
            }

            // kick off update snapshot task
            if (currentResult != null && snapshot != null) {
                // The snapshot task runs in the background and reads the result's three values.
                new SnapshotUpdateTask(context, snapshot).executeInParallel(currentResult);
            }

            // Notify the calling activity that we've completed the test
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback.hasValue()) {
                        callback.getValue()
                                .onComplete(ping, (float) results.download, (float) results.upload);
                    }
                }
            });

            // Cleared after the completion notice is posted, so later speed updates are ignored.
            running = false;
        }

        @Override
        public void onSpeedUpdate(String type, final float speed) {
            // Drops updates that arrive after stop() but before the host processes the posted
            // cancel.
            if (!running) {
                // Avoid speed updates that are received while a test is not in progress
                return;
            }

            if (type.equalsIgnoreCase("latency")) {
                // Notify calling activity of intermediate ping update
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback.hasValue()) {
                            callback.getValue().onPingProgress(speed);
                        }
                    }
                });
            } else if (type.equalsIgnoreCase("download")) {
                // Notify calling activity of intermediate download update
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback.hasValue()) {
                            callback.getValue().onDownloadProgress(speed);
                        }
                    }
                });
            } else if (type.equalsIgnoreCase("upload")) {
                // Notify calling activity of intermediate upload update
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback.hasValue()) {
                            callback.getValue().onUploadProgress(speed);
                        }
                    }
                });
            }
        }

        @Override
        public void onTestFailed() {
            // Stop the test immediately
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    runner.cancelTest();
                }
            });

            resumePending = true;
            running = false;

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback.hasValue()) {
                        callback.getValue().onError(Error.TEST_FAILED);
                    }
                }
            });
        }
    };

    /**
     * Passed to the ConnectionController, which completes it with each change outcome.
     */
    private UICallback<Pair<SpeedTestOptions, Connection.Error>> resultCallback =
            new ResultCallbackImpl(this);

    /**
     * Loads all stored speed test results in the background and hands them to the callback
     * afterwards.
     */
    private static final class ResultsFetchTask
            extends ParallelAsyncTask<Void, Void, List<SpeedTestResult>> {

        private final WeakReference<SpeedTestRunner> resultStoreRef;
        private final WeakReference<Maybe<Callback>> callbackRef;

        ResultsFetchTask(SpeedTestRunner resultStore, Maybe<Callback> callback) {
            resultStoreRef = new WeakReference<>(resultStore);
            callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected List<SpeedTestResult> doInBackground(Void[] params) {
            SpeedTestRunner resultStore = resultStoreRef.get();
            // The store is only checked for presence; the records come from SpeedTestResultLoader.
            if (resultStore == null) {
                // No result store left, return an empty list
                return Collections.emptyList();
            }
            // Fetch all the records from the result store
            List<SpeedTestResult> resultList = SpeedTestResultLoader.loadAll();

            return resultList;
        }

        @Override
        protected void onPostExecute(List<SpeedTestResult> results) {
            Maybe<Callback> callbackMaybe = callbackRef.get();
            // A cleared reference or an empty holder means no one is told about the results.
            if (callbackMaybe != null && callbackMaybe.hasValue()) {
                // Notify calling activity of new results
                callbackMaybe.getValue().onResultsFetched(results);
            }
        }
    }

    /**
     * Adds one test's speeds and its data usage to a snapshot, then runs the snapshot.
     */
    private static final class SnapshotUpdateTask extends ParallelAsyncTask<SpeedTestResult, Void, Void> {

        private final WeakReference<Context> contextRef;
        private final WeakReference<SnapshotBuilder> snapshotRef;

        SnapshotUpdateTask(Context context, final SnapshotBuilder snapshot) {
            contextRef = new WeakReference<>(context);
            snapshotRef = new WeakReference<>(snapshot);
        }

        @Override
        protected Void doInBackground(SpeedTestResult[] results) {
            Context context = contextRef.get();
            SnapshotBuilder snapshot = snapshotRef.get();

            if (context == null || snapshot == null) {
                return null;
            }

            // Only the first result passed to executeInParallel is used.
            SpeedTestResult result = results[0];
            snapshot.addField("speed_test_download",
                    String.valueOf(result.getDownloadMbps()));
            snapshot.addField("speed_test_upload",
                    String.valueOf(result.getUploadMbps()));
            snapshot.addField("speed_test_latency",
                    String.valueOf(result.getPingMs()));

            // Data usage is counted only for a positive uid; otherwise the snapshot is run without
            // those fields changed.
            if (snapshot.uid > 0) {
                long endInboundData = TrafficStats.getUidRxBytes(snapshot.uid);
                long endOutboundData = TrafficStats.getUidTxBytes(snapshot.uid);

                // A negative reading from TrafficStats makes both counters invalid.
                boolean assumeValid = ((endInboundData >= 0) && (endOutboundData >= 0));

                String startInboundStr = snapshot.data.get("speed_test_inbound_data");
                if (!StringUtils.isEmpty(startInboundStr)) {
                    long startInbound = Long.parseLong(startInboundStr);
                    // Stored start values are replaced by the difference, e.g. a start of 1000 and
                    // an end of 5000 bytes give 4000.
                    assumeValid &= (startInbound <= endInboundData);

                    if (assumeValid) {
                        snapshot.data.put("speed_test_inbound_data",
                                String.valueOf(endInboundData - startInbound));
                    }
                }
                String startOutboundStr = snapshot.data.get("speed_test_outbound_data");
                if (!StringUtils.isEmpty(startOutboundStr)) {
                    long startOutbound = Long.parseLong(startOutboundStr);
                    assumeValid &= (startOutbound <= endOutboundData);

                    if (assumeValid) {
                        snapshot.data.put("speed_test_outbound_data",
                                String.valueOf(endOutboundData - startOutbound));
                    }
                }

                // The inbound value may already hold a difference here, but both keys are dropped
                // together if either check failed.
                if (!assumeValid) {
                    snapshot.data.remove("speed_test_inbound_data");
                    snapshot.data.remove("speed_test_outbound_data");
                }
            }

            // Runs even if the counters were dropped, so the speed fields are still submitted.
            SnapshotTask.runAll(context, new SnapshotTask[]{snapshot});

            return null;
        }
    }
}
