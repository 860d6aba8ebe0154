package com.garvimex.diagnostic.data.snapshot;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;

/**
 * Base class used to check whether a snapshot task should be executed.
 *
 **/
public abstract class SnapshotPolicy {

    /**
     * Implemented by subclasses to check if a new snapshot is needed.
     *
     * @return true if a new snapshot should be taken.
     */
    public abstract boolean shouldTakeSnapshot();

    /**
     * Create a snapshot policy.
     *
     * @param context a context.
     * @param type the type of the policy.
     * @return a policy instance.
     */
    public static SnapshotPolicy create(Context context, SnapshotType type) {
        // A zero interval means the type is never throttled, so every snapshot of that type is
        // allowed.
        if (type.intervalMillis == 0) {
            return UnthrottledPolicy.getInstance();
        } else {
            return new IntervalPolicy(context, type.name, type.intervalMillis);
        }
    }

    /**
     * Types of data control policies.
     */
    public enum SnapshotType {

        /**
         * Intervals are in milliseconds, for example 1 * 60 * 1000 = 60000 for one minute and 24 *
         * 60 * 60 * 1000 = 86400000 for one day.
         */
        POWER_EVENT_SNAPSHOT("power_event_snapshot",  1 * 60 * 1000L),
        APP_STORAGE("app_storage", 24 * 60 * 60 * 1000L),
        MOUNTED_STORAGE("mounted_storage", 24 * 60 * 60 * 1000L),
        NETWORK_DATA("network_data", 0L),
        NONE("none", 0L);

        /**
         * The name doubles as the preference key that stores the last snapshot time for this type.
         */
        String name;
        long intervalMillis;

        SnapshotType(String name, long intervalMillis) {
            this.name = name;
            this.intervalMillis = intervalMillis;
        }
    }

    /**
     * {@link SnapshotPolicy} that controls whether a snapshot should be taken
     * based on a periodic interval.
     */
    private static final class IntervalPolicy extends SnapshotPolicy {

        private final long intervalMillis;
        private final String key;

        private PreferenceHelper preferences;

        public IntervalPolicy(Context context, String key, long interval) {
            this.preferences = new PreferenceHelper(context, "com_garvimex_sdk_snapshot");
            this.key = key;
            this.intervalMillis = interval;
        }

        @Override
        public final boolean shouldTakeSnapshot() {
            // A missing timestamp reads as 0, so the first check on a device always allows a
            // snapshot.
            long lastTimestamp = preferences.getLong(key, 0);
            final long currentTimestamp = System.currentTimeMillis();

            // Check if we should send a snapshot.
            if (currentTimestamp >= lastTimestamp + intervalMillis) {
                // then update the last sent time.
                preferences.setLong(key, currentTimestamp);
                return true;
            }
            return false;
        }
    }

    /**
     * {@link SnapshotPolicy} that always allows a snapshot to be taken.
     *
     **/
    private static final class UnthrottledPolicy extends SnapshotPolicy {

        private static UnthrottledPolicy instance;

        /**
         * The instance is created lazily; synchronization keeps concurrent first calls from
         * creating two instances.
         */
        public static synchronized UnthrottledPolicy getInstance() {
            if (instance == null) {
                instance = new UnthrottledPolicy();
            }
            return instance;
        }

        @Override
        public final boolean shouldTakeSnapshot() {
            return true;
        }
    }
}
