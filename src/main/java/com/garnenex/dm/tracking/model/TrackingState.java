package com.garnenex.dm.tracking.model;

import com.garnenex.dm.data.model.StatusUpdate;
import com.garnenex.dm.status.DmPreferences;

/**
 * Decides, sample by sample, whether a tracked device's status is worth sending: it compares the
 * latest sample with the last one the server accepted.
 */
public final class TrackingState {

    /**
     * A tracking request keeps the device tracked this long; the server asks again to go on.
     */
    static final long TRACKING_PERIOD_MS = 15 * 60 * 1000L;
    /**
     * A status older than this is sent again even if nothing changed.
     */
    static final long STATUS_STALE_MS = 60 * 1000L;
    /**
     * A move shorter than this, in metres, is taken for the jitter of the fixes.
     */
    static final float MOVE_THRESHOLD_M = 50f;

    private final DmPreferences preferences;
    private StatusUpdate current;
    private StatusUpdate lastSent;

    public TrackingState(DmPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * @return whether tracking is on and its request has not run out
     */
    public final boolean isFresh() {
        return preferences.isTracking()
                && System.currentTimeMillis() - preferences.getTrackingRequestedAt() < TRACKING_PERIOD_MS;
    }

    public final synchronized void updateStatus(StatusUpdate update) {
        current = update;
    }

    /**
     * Records the update as accepted by the server at that time.
     */
    public final synchronized void updateStatusAt(StatusUpdate update, long time) {
        lastSent = update;
        preferences.setStatusSentAt(time);
    }

    public final synchronized boolean hasLocation() {
        return current != null && current.hasLocation();
    }

    /**
     * @return whether the latest sample has a location and the server has none from this session
     */
    public final synchronized boolean needsLocationRefresh() {
        return hasLocation() && (lastSent == null || !lastSent.hasLocation());
    }

    public final boolean isStatusStale() {
        return System.currentTimeMillis() - preferences.getStatusSentAt() >= STATUS_STALE_MS;
    }

    /**
     * @return whether the latest fix is more precise than the one sent; false when either has no
     *         location or no accuracy
     */
    public final synchronized boolean isMoreAccurate() {
        if (!hasLocation() || lastSent == null || !lastSent.hasLocation()) {
            return false;
        }
        if (current.accuracy == null) {
            return false;
        }
        return lastSent.accuracy == null || current.accuracy < lastSent.accuracy;
    }

    /**
     * @return whether the device has moved beyond both fixes' accuracy and the jitter threshold
     *         since the location sent
     */
    public final synchronized boolean isMoving() {
        if (!hasLocation() || lastSent == null || !lastSent.hasLocation()) {
            return false;
        }
        float threshold = MOVE_THRESHOLD_M;
        if (current.accuracy != null) {
            threshold = Math.max(threshold, current.accuracy);
        }
        if (lastSent.accuracy != null) {
            threshold = Math.max(threshold, lastSent.accuracy);
        }
        return current.distanceTo(lastSent) > threshold;
    }
}
