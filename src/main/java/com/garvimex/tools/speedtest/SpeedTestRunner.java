/*
 * Takes repeated latency samples from a SpeedOfMeHostProvider in a parallel async task and reports
 * running averages to a callback. runTest sets running and starts SpeedSamplesTask.
 * SpeedTestHost.cancelTest clears running and cancels the provider, and the sampling loop checks
 * running before each attempt. The task holds the runner, the sample count and the callback
 * weakly, and returns without reporting if any of them has been cleared.
 */
package com.garvimex.tools.speedtest;

import com.garnenex.common.util.BugTracker;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.common.util.UICallback;
import com.garvimex.diagnostic.data.DiagnosticDataProviders;
import com.garvimex.tools.data.FlaggedTimestamp;
import com.garvimex.tools.data.SpeedTestResultLoader;
import com.garvimex.tools.impl.DefaultSpeedOfMeHostProvider;
import com.garvimex.tools.provider.SpeedOfMeHostProvider;

import java.lang.ref.WeakReference;
import java.util.Locale;

public final class SpeedTestRunner {

    private final SpeedTestResultLoader resultStore;
    /**
     * Written by runTest and by SpeedTestHost.cancelTest, and read by the background loop.
     */
    boolean running = false;
    SpeedOfMeHostProvider hostProvider;

    private SpeedTestRunner(SpeedTestResultLoader resultStore) {
        this.resultStore = resultStore;
    }

    public SpeedTestRunner() {
        this(DiagnosticDataProviders.provideSpeedTestDao());
        hostProvider = new DefaultSpeedOfMeHostProvider();
    }

    /**
     * samples is both the success target and the failure limit, and the loop makes at most twice
     * that many attempts; with 10, it reports success at the 10th good sample or failure at the
     * 10th bad one.
     */
    public void runTest(int samples, UICallback<FlaggedTimestamp> callback) {
        running = true;
        new SpeedSamplesTask(this, samples, callback).executeInParallel(new Void[0]);
    }

    private static final class SpeedSamplesTask extends ParallelAsyncTask {

        private final WeakReference<SpeedTestRunner> runnerRef;
        private final WeakReference<UICallback<FlaggedTimestamp>> callbackRef;
        private final WeakReference<Integer> countRef;
        int successCount = 0;
        /**
         * The += narrows each double sample to long, so 12.7 and 15.9 sum to 27, and the average
         * 27 / 2 is integer division giving 13.
         */
        long totalSpeed = 0;

        SpeedSamplesTask(SpeedTestRunner owner, Integer count, UICallback<FlaggedTimestamp> callback) {
            this.runnerRef = new WeakReference<>(owner);
            this.countRef = new WeakReference<>(count);
            this.callbackRef = new WeakReference<>(callback);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return runSamples();
        }

        private Void runSamples() {
            SpeedTestRunner runner = runnerRef.get();
            Integer count = countRef.get();
            UICallback<FlaggedTimestamp> callback = callbackRef.get();

            if (runner == null) {
                return null;
            }

            if (count == null) {
                return null;
            }

            if (callback == null) {
                return null;
            }

            int i = 0;

            // Each pass is one attempt, counted in i whether it succeeds or throws.
            while (i < count * 2) {
                try {
                    if (!runner.running) {
                        return null;
                    }
                    double res = runner.hostProvider.measureLatency();
                    ++successCount;
                    ++i;
                    // Failures here are attempts minus successes; failed attempts are counted in the
                    // catch below.
                    int failures = i - successCount;
                    totalSpeed += res;

                    if (successCount >= count) {
                        // Final report: flag true with the mean of exactly count samples.
                        callback.complete(
                                new FlaggedTimestamp(
                                        true, // this means average ping test is completed successfully
                                        totalSpeed / successCount
                                )
                        );
                        break;
                    } else if (failures >= count) {
                        // If there will be less than "count" success, we should dismiss the test
                        String str = String.format(
                                Locale.US,
                                "Got %d failures out of %d",
                                failures,
                                count * 2
                        );
                        callback.fail(
                                new SpeedOfMeHostProvider.Exception(str)
                        );
                        break;
                    } else {
                        // Interim report after each success short of the target, so the caller can
                        // show a running mean.
                        callback.complete(
                                new FlaggedTimestamp(
                                        false,
                                        totalSpeed / successCount
                                )
                        );
                    }
                } catch (SpeedOfMeHostProvider.Exception e) {
                    // A failed attempt counts toward the limit; at count failures the callback
                    // gets the provider's exception and no success is reported.
                    BugTracker.report("Failed to get speed test result", e);
                    ++i;
                    if (i - successCount >= count) {
                        callback.fail(e);
                        break;
                    }
                }
            }

            return null;
        }
    }
}
