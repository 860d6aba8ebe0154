/*
 * Picks when snapshots may repeat. create returns the shared always-run policy when a manual run
 * is forced or the interval is zero. Otherwise it returns an interval policy that stores the last
 * run time in the snapshot preferences, keyed by the interval's label.
 */
package com.garnenex.diagnostic.data.snapshot;

import android.content.Context;

import com.garnenex.common.helper.PreferenceHelper;

/**
 * A policy determines if a snapshot should be performed.
 */
public abstract class SnapshotPolicy {

    public abstract boolean shouldRun();

    public static SnapshotPolicy create(Context context,
                                        SnapshotInterval policy, boolean forcedManualRun) {
        if (forcedManualRun)
            return AlwaysRunPolicy.getInstance();

        if (policy.getIntervalMillis() == 0)
            return AlwaysRunPolicy.getInstance();

        return new IntervalPolicy(context, policy.getLabel(),
                policy.getIntervalMillis());
    }

    private static final class IntervalPolicy extends SnapshotPolicy {
        private final long intervalMillis;
        private final String key;
        private PreferenceHelper preferences;

        public IntervalPolicy(Context context, String key, long intervalMillis) {
            this.preferences = new PreferenceHelper(context, "snapshot");
            this.key = key;
            this.intervalMillis = intervalMillis;
        }

        @Override
        public final boolean shouldRun() {
            // A missing key reads as 0, so the first check for a label always runs.
            long lastUpdateMillis = preferences.getLong(key, 0L);
            long now = System.currentTimeMillis();

            // With the one-day interval and a last run at time T, runs are allowed from T +
            // 86400000 ms. The time is stored only when shouldRun returns true, so refused checks
            // do not push the window back.
            if (now >= lastUpdateMillis + intervalMillis) {
                preferences.setLong(key, now);
                return true;
            }

            return false;
        }
    }

    private static final class AlwaysRunPolicy extends SnapshotPolicy {
        private static AlwaysRunPolicy instance;

        /**
         * Creates one shared instance lazily; synchronization keeps two threads from each creating
         * one.
         */
        public synchronized static AlwaysRunPolicy getInstance() {
            if (instance == null)
                instance = new AlwaysRunPolicy();
            return instance;
        }

        @Override
        public final boolean shouldRun() {
            return true;
        }
    }

    public enum SnapshotInterval {
        /**
         * 24 * 60 * 60 * 1000 is 86400000 ms, one day; zero intervals make create choose the
         * always-run policy.
         */
        APP_STORAGE("app_storage", 24 * 60 * 60 * 1000),
        MOUNTED_STORAGE("mounted_storage", 24 * 60 * 60 * 1000),
        NETWORK_DATA("network_data", 0),
        NONE("none", 0);

        private String label;
        private long intervalMillis;

        public final String getLabel() {
            return label;
        }

        public final long getIntervalMillis() {
            return intervalMillis;
        }

        private SnapshotInterval(String label, long intervalMillis) {
            this.label = label;
            this.intervalMillis = intervalMillis;
        }
    }
}
