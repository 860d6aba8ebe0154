/*
 * Handles the outcome of a network change request, given as a pair of options and an error that is
 * null on success. On success it posts a connection-changed notice to the main thread with a Wi-Fi
 * or cellular type and a network name, and stores the options as the manager's network state. On
 * error it posts a NONE notice carrying the error and clears that state. In both cases a running
 * speed test is then stopped and the callback is told the network changed. It reads and writes the
 * package-private fields of SpeedTestManager directly.
 */
package com.garvimex.tools;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;

import com.garnenex.common.util.Maybe;
import com.garnenex.common.util.UICallback;
import com.garvimex.tools.data.SpeedTestOptions;

/**
 * Delivered through the connection controller with the options it observed and an error that is
 * null on success.
 */
final class ResultCallbackImpl extends UICallback<Pair<SpeedTestOptions, SpeedTestApi.Connection.Error>> {

    private final SpeedTestManager manager;

    ResultCallbackImpl(SpeedTestManager manager) {
        this.manager = manager;
    }

    @Override
    protected void onComplete(Pair<SpeedTestOptions, SpeedTestApi.Connection.Error> result) {

        final SpeedTestOptions options = result.first;
        final SpeedTestApi.Connection.Error error = result.second;

        if (error == null) {
            // No error during the network change request, inform calling activity
            String network = options.label;
            // Only this case appends the note, e.g. label "Home" and note "LTE" with verbose true
            // and enabled false give "Home LTE".
            if (options.verbose && !options.enabled) {
                network += " " + options.note;
            }

            // The anonymous Runnable can only capture an effectively final local, and network is
            // reassigned above.
            final String finalNetwork = network;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The callback is checked when the runnable runs on the main thread, not when
                    // it is posted.
                    if (manager.callback.hasValue()) {
                        manager.callback.getValue().onConnectionChanged(
                                options.enabled ? SpeedTestApi.Connection.Type.WIFI
                                        : SpeedTestApi.Connection.Type.CELLULAR,
                                null,
                                finalNetwork);
                    }
                }
            });

            manager.networkState = Maybe.just(result.first);
        } else {
            // Error during the network change request, inform calling activity
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (manager.callback.hasValue()) {
                        manager.callback.getValue().onConnectionChanged(
                                SpeedTestApi.Connection.Type.NONE, error, "");
                    }
                }
            });

            manager.networkState = Maybe.nothing();
        }

        // stop() also sets resumePending, so the next start() reloads the test page before
        // testing.
        if (manager.running) {
            // Stop speed test due to an incoming network change
            manager.stop();
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (manager.callback.hasValue()) {
                        manager.callback.getValue().onError(SpeedTestApi.Error.NETWORK_CHANGED);
                    }
                }
            });
        }
    }
}
