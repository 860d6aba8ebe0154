/*
 * Wraps the shared speed-test API so a caller receives stored results through a single callback.
 * The constructor registers a listener on the API; only its results method does anything,
 * forwarding the list, while progress, connection, completion and error events are ignored.
 * Callers construct the loader and then call loadResults, because the answer arrives only through
 * the listener registered in the constructor.
 */
package com.garnenex.connectivitytest.speedtest;

import android.content.Context;
import android.support.annotation.Nullable;

import com.garvimex.GarviMexApi;
import com.garvimex.tools.SpeedTestApi;
import com.garvimex.tools.data.SpeedTestResult;

import java.util.List;

/**
 * Loads stored speed test results from the speed test API.
 */
public final class SpeedTestLoader {

    public interface ResultsCallback {
        void onResults(List<SpeedTestResult> results);
    }

    public SpeedTestLoader(Context context, final ResultsCallback callback) {
        this.speedTestApi = GarviMexApi.getInstance(context).getSpeedTestApi();
        this.speedTestApi.setCallback(new SpeedTestApi.Callback() {
            @Override
            public void onResultsFetched(List<SpeedTestResult> results) {
                callback.onResults(results);
            }

            @Override
            public void onPingProgress(float progress) {}

            @Override
            public void onDownloadProgress(float progress) {}

            @Override
            public void onUploadProgress(float progress) {}

            @Override
            public void onConnectionChanged(SpeedTestApi.Connection.Type connectionType,
                    @Nullable SpeedTestApi.Connection.Error connectionError, String networkName) {}

            @Override
            public void onComplete(float ping, float download, float upload) {}

            // A reported error does not reach the caller's ResultsCallback.
            @Override
            public void onError(SpeedTestApi.Error error) {}
        });
    }

    public final void loadResults() {
        this.speedTestApi.requestResults();
    }

    /**
     * Obtained once in the constructor from the API singleton and reused for every loadResults
     * call.
     */
    private SpeedTestApi speedTestApi;
}
