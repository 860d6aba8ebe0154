package com.garnenex.dm.tracking;

import android.support.annotation.NonNull;

import com.garnenex.base.deviceupdate.task.DeviceUpdateTask;
import com.garnenex.dm.api.StatusUpdateApi;
import com.garnenex.dm.callback.TrackingCallback;
import com.garnenex.dm.data.model.StatusUpdate;
import com.garnenex.dm.tracking.model.TrackingState;
import com.garnenex.dm.status.DmPreferences;
import com.garnenex.dm.status.StatusCollector;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Samples device status every five seconds while tracking is fresh and uploads it when it has
 * changed enough.
 */
public final class TrackingScheduler {
    private DeviceUpdateTask clock;
    private TrackingState statusCollector;
    private StatusCollector statusTracker;
    private StatusUpdateApi uploadDecider;
    private DmPreferences monitor;
    private TrackingCallback session;

    public TrackingScheduler(@NonNull TrackingState statusCollector,
                             @NonNull StatusCollector statusTracker,
                             @NonNull StatusUpdateApi uploadDecider,
                             @NonNull DeviceUpdateTask clock,
                             @NonNull DmPreferences monitor) {
        this.statusCollector = statusCollector;
        this.statusTracker = statusTracker;
        this.uploadDecider = uploadDecider;
        this.clock = clock;
        this.monitor = monitor;
    }

    /**
     * Only one session per instance; a second start throws even after stopTracking, since the
     * session is never cleared.
     */
    public synchronized final void startTracking(@NonNull TrackingCallback cb) {
        if (session != null) {
            throw new IllegalStateException("Tracking session has already been started");
        }

        session = cb;

        statusTracker.start();
        // The first sample runs on a new thread; later ones are scheduled on a fresh Timer each
        // time.
        new Thread(new TrackingTimerTask()).start();
    }

    public final boolean isEnabled() {
        return statusCollector.isFresh();
    }

    /**
     * A null update skips both the upload and the clock run for this sample.
     */
    final void sampleAndReport() {
        StatusUpdate update = statusTracker.buildStatusUpdate();

        if (update != null) {
            statusCollector.updateStatus(update);
            // Uploads when a refresh is needed, the status is stale, or a known location got more
            // accurate or is moving.
            boolean statusChanged = statusCollector.needsLocationRefresh()
                    || statusCollector.isStatusStale()
                    || statusCollector.hasLocation() && (statusCollector.isMoreAccurate() || statusCollector.isMoving());
            if (statusChanged) {
                // The time is taken before the upload so the recorded time marks when reporting
                // began.
                long now = System.currentTimeMillis();
                // The sent time is recorded only when the upload reports success, so a failed one
                // is retried on a later sample.
                if (uploadDecider.reportStatusUpdate(update)) {
                    statusCollector.updateStatusAt(update, now);
                }
            }

            clock.run();
        }
    }

    public final void stopTracking() {
        monitor.setTracking(false);
        statusTracker.stop();
    }

    private final class TrackingTimerTask extends TimerTask implements Runnable {
        @Override
        public final void run() {
            // The loop continues only while the state is fresh; once it is not, the session
            // callback runs once and no new timer is scheduled.
            if (statusCollector.isFresh()) {
                sampleAndReport();
                new Timer().schedule(new TrackingTimerTask(), 5000L);
            } else {
                session.onComplete();
            }
        }
    }
}
