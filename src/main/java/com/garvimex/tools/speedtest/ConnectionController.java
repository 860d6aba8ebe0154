/*
 * Holds what a speed test connection check needs and reports each outcome through one UI callback,
 * as a pair of the options and an error, where a null error means success. connect runs a test
 * through the runner and reports SERVER if that test fails. The two Runnables check the pending
 * connection type. Each one reports only when connectionType holds its own type and then resets it
 * to nothing, so a repeat run stays silent.
 */
package com.garvimex.tools.speedtest;

import android.os.Handler;
import android.support.v4.util.Pair;

import com.garnenex.common.helper.QuickSettingsHelper;
import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.UICallback;
import com.garvimex.base.device.ConnectivityChecker;
import com.garvimex.tools.SpeedTestApi;
import com.garvimex.tools.data.SpeedTestOptions;

public final class ConnectionController {
    public QuickSettingsHelper quickSettingsHelper;

    public ConnectivityChecker connectivityChecker;

    public SpeedTestOptions options;

    public UICallback<Pair<SpeedTestOptions, SpeedTestApi.Connection.Error>> callback;
    private SpeedTestRunner runner;

    public Handler handler;

    /**
     * Starts as nothing. Each check Runnable reports only when this holds its matching type, and
     * clears it after reporting.
     */
    public Maybe<SpeedTestApi.Connection.Type> connectionType = Maybe.nothing();

    public ConnectionController(
            QuickSettingsHelper quickSettingsHelper,
            ConnectivityChecker connectivityChecker,
            SpeedTestRunner runner,
            UICallback<Pair<SpeedTestOptions, SpeedTestApi.Connection.Error>> callback,
            SpeedTestOptions options
    ) {
        this.quickSettingsHelper = quickSettingsHelper;
        this.connectivityChecker = connectivityChecker;
        // new Handler() binds to the Looper of the thread running the constructor, so that thread
        // must have a Looper.
        this.handler = new Handler();
        this.runner = runner;
        this.callback = callback;
        this.options = options;
    }

    public boolean hasActiveConnection() {
        // True when the checker reports at least one scan result.
        return connectivityChecker.getScanResultCount() > 0;
    }

    public void connect(final SpeedTestOptions options) {

        // The test runs with argument 1. Its result object is ignored; only whether it succeeds or
        // fails decides what gets reported.
        runner.runTest(1, new UICallback() {
            @Override
            protected void onFailure(Exception cause) {
                callback.complete(Pair.create(options, SpeedTestApi.Connection.Error.SERVER));
            }

            @Override
            protected void onComplete(Object result) {
                // Reports the options passed to connect, which shadow the options field.
                callback.complete(Pair.create(options, (SpeedTestApi.Connection.Error) null));
            }
        });
    }

    public Runnable wifiCheck = new Runnable() {
        @Override
        public void run() {
            if (connectionType.hasValue() &&
                    connectionType.getValue() == SpeedTestApi.Connection.Type.WIFI) {
                SpeedTestApi.Connection.Error error;
                // ENABLE is reported when Wi-Fi is off or the scan result count is above zero.
                // NETWORK_AVAILABILITY is reported only when Wi-Fi is on and there are no scan
                // results.
                if (!connectivityChecker.isWifiEnabled() || hasActiveConnection()) {
                    error = SpeedTestApi.Connection.Error.ENABLE;
                } else {
                    error = SpeedTestApi.Connection.Error.NETWORK_AVAILABILITY;
                }
                callback.complete(Pair.create(options, error));
                connectionType = Maybe.nothing();
            }
        }
    };

    public Runnable cellularCheck = new Runnable() {
        @Override
        public void run() {
            if (connectionType.hasValue() &&
                    connectionType.getValue() == SpeedTestApi.Connection.Type.CELLULAR) {
                // A cellular check always reports ENABLE, with the options field.
                callback.complete(Pair.create(options, SpeedTestApi.Connection.Error.ENABLE));
                connectionType = Maybe.nothing();
            }
        }
    };
}
