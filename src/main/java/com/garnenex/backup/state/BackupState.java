package com.garnenex.backup.state;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.format.DateUtils;

import com.garnenex.backup.nativelib.NativeLibraryDetector;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.common.util.Callback;
import com.garnenex.common.util.ParallelAsyncTask;
import com.garnenex.dm.tracking.model.TimedSample;

import java.util.Date;

/**
 * Base class for BackupState
 */
public abstract class BackupState {

    /**
     * Integer status codes returned by getLastBackupStatus; the values run 1 to 5, so 0 is never a
     * valid status.
     */
    public static final class Status2 {
        public static final int NEVER = 1;
        public static final int SUCCESS = 2;
        public static final int FAILED = 3;
        public static final int CANCELLED = 4;
        public static final int UNAVAILABLE = 5;
        private static final int[] VALUES = new int[]{
                NEVER,
                SUCCESS,
                FAILED,
                CANCELLED,
                UNAVAILABLE
        };

        /**
         * Returns a copy so callers cannot change the shared VALUES array.
         */
        public static int[] copyValues() {
            return VALUES.clone();
        }

        protected Status2() {
        }
    }

    /**
     * Renames the device in the service.
     */
    public abstract void updateFriendlyName();

    /**
     * Get the value of the backup limit
     *
     * @return backup limit in bytes
     */
    public abstract long getBackupLimit();

    /**
     * Sets the backup limit
     * @param limit the new backup limit, in bytes
     */
    public abstract void setBackupLimit(long limit);

    /**
     * getLastBackup returns the date of the last backup
     *
     * @return Date of the last backup
     */
    public abstract Date getLastBackup();

    /**
     * get's the result of the last backup
     *
     * @return state of the last backup
     */
    public abstract int getLastBackupStatus();

    /**
     * isAutoBackupEnabled returns the enabled status of the auto backup
     * configuration.
     *
     * @return true if auto backup is on, false otherwise
     */
    public abstract boolean isAutoBackupEnabled();

    /**
     * getDataUsed returns the amount of space used by the current user
     *
     * @return long depiction of the amount of data used, in bytes
     */
    public abstract long getDataUsed();

    /**
     * creates and asynchronously populates the backup status model
     */
    @SuppressLint("StaticFieldLeak")
    public final void loadStatusAsync(final Callback<TimedSample> callback) {
        // Runs all getters off the calling thread, since they may hit the database or the native
        // plugin; the callback runs in onPostExecute.
        new ParallelAsyncTask<Void, Void, TimedSample>() {
            @Override
            protected TimedSample doInBackground(Void[] objects) {
                Date date = getLastBackup();
                int resultState = getLastBackupStatus();
                boolean auto = isAutoBackupEnabled();
                long used = getDataUsed();
                boolean backupValid = resultState == Status2.SUCCESS;
                // With staleDays = 7, a success 8 days old is reported as not valid. The backup
                // date is read a second time here rather than reusing date.
                if (backupValid) {
                    // a successful backup is only valid while it is not older than staleDays
                    long age = System.currentTimeMillis() - getLastBackup().getTime();
                    // Cast to long before multiplying so the product cannot overflow int.
                    long period = (long)staleDays * DateUtils.DAY_IN_MILLIS;
                    backupValid = age <= period;
                }

                return new TimedSample(
                        date,
                        resultState,
                        auto,
                        used,
                        backupValid
                );
            }

            @Override
            protected void onPostExecute(TimedSample sample) {
                callback.complete(sample);
            }
        }.executeInParallel();
    }

    /**
     * Chooses the backing store. With the feature flag on, MagnetBackupState needs the native
     * library, otherwise FallbackBackupState's stub values are used; with the flag off, state
     * comes from the database.
     */
    public static BackupState create(Context context) {
        CoreDatabase database = CoreDatabase.getInstance(context);
        boolean magnet = database.getFeatureDao().isEnabled("backup.jalrorio");
        if (magnet) {
            NativeLibraryDetector detector = new NativeLibraryDetector(context);
            if (detector.isNativeLibPresent()) {
                return new MagnetBackupState(context);
            } else {
                return new FallbackBackupState(context);
            }
        } else {
            return DatabaseBackupState.createFromDatabases(context);
        }
    }

    /**
     * Maximum age in days for a successful backup to still count as valid in loadStatusAsync.
     */
    public int staleDays = 7;
}
