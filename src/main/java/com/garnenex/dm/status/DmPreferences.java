package com.garnenex.dm.status;

import com.garnenex.base.data.dao.KeyValueDao;

/**
 * The device-management state kept across restarts in the config store: whether the audio alert
 * is sounding, whether the device is being tracked and since when, when the last status update
 * went out, and whether the device is locked with which message.
 */
public final class DmPreferences {

    private static final String ALERTING = "dm_alerting";
    private static final String TRACKING = "dm_tracking";
    private static final String TRACKING_REQUESTED_AT = "dm_tracking_requested_at";
    private static final String STATUS_SENT_AT = "dm_status_sent_at";
    private static final String LOCKED = "dm_locked";
    private static final String LOCK_MESSAGE = "dm_lock_message";

    private final KeyValueDao store;

    public DmPreferences(KeyValueDao store) {
        this.store = store;
    }

    public final boolean isAlertingEnabled() {
        return store.getBoolean(ALERTING, false);
    }

    public final void setAlerting(boolean alerting) {
        store.putString(ALERTING, Boolean.toString(alerting));
    }

    public final boolean isTracking() {
        return store.getBoolean(TRACKING, false);
    }

    public final void setTracking(boolean tracking) {
        store.putString(TRACKING, Boolean.toString(tracking));
    }

    /**
     * @return when the server last asked for tracking, 0 when it never did
     */
    public final long getTrackingRequestedAt() {
        return store.getLong(TRACKING_REQUESTED_AT, 0L);
    }

    public final void setTrackingRequestedAt(long time) {
        store.putString(TRACKING_REQUESTED_AT, Long.toString(time));
    }

    /**
     * @return when the last status update was accepted by the server, 0 when none was
     */
    public final long getStatusSentAt() {
        return store.getLong(STATUS_SENT_AT, 0L);
    }

    public final void setStatusSentAt(long time) {
        store.putString(STATUS_SENT_AT, Long.toString(time));
    }

    public final boolean isLocked() {
        return store.getBoolean(LOCKED, false);
    }

    public final void setLocked(boolean locked) {
        store.putString(LOCKED, Boolean.toString(locked));
    }

    public final String getLockMessage() {
        return store.getString(LOCK_MESSAGE);
    }

    /**
     * A null message removes the stored one.
     */
    public final void setLockMessage(String message) {
        if (message == null) {
            store.remove(LOCK_MESSAGE);
        } else {
            store.putString(LOCK_MESSAGE, message);
        }
    }
}
