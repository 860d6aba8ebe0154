/*
 * Creates new DAO instances and defines DBFlow migrations for the local database. ColumnMigration
 * queues column definitions, checks each one against the live table and passes only the absent
 * ones to an AlterTableMigration, whose pre- and post-migrate hooks it forwards. The device event
 * migrations run that step first, then rebuild device_events with an id column if that column is
 * still missing. AppStatisticsMigration drops the legacy app_statistics table only when it exists,
 * seeds the current mobile data usage from counters kept in a file key-value store, and then
 * records a traffic snapshot.
 */
package com.garvimex.base.data;

import android.content.Context;
import android.database.Cursor;
import android.net.TrafficStats;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.IOUtil;
import com.garvimex.alerts.data.dao.AlertDao;
import com.garvimex.alerts.data.dao.DeviceEventDao;
import com.garvimex.alerts.data.model.DeviceEvent;
import com.garvimex.base.data.device.DataUsageProvider;
import com.garvimex.base.data.device.DataUsageSource;
import com.garvimex.base.data.feature.ClientFeatureStore;
import com.garvimex.base.data.feature.FileKeyValueDao;
import com.garvimex.base.data.usage.collector.TrafficUpdater;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.SQLiteType;
import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataAccess {

    /**
     * Each factory call builds a fresh instance; nothing is cached or shared between callers.
     */
    public static AlertDao createAlertDao() {
        return new AlertDao();
    }

    public static ClientFeatureStore createStatisticsDao() {
        return new ClientFeatureStore();
    }

    public static DeviceEventDao createDeviceEventDao() {
        return new DeviceEventDao();
    }

    /**
     * Migration that adds the pending columns missing from the model's table before running the table alteration.
     */
    private static class ColumnMigration<T extends Model> extends BaseMigration {

        private final Class<T> modelClass;
        /**
         * Column type and name pairs queued by addColumn; nothing is done with them until migrate
         * runs.
         */
        private final List<Pair<SQLiteType, String>> pendingColumns;
        protected final AlterTableMigration<T> delegate;

        public ColumnMigration(Class<T> modelClass) {
            this.modelClass = modelClass;
            pendingColumns = new ArrayList<>();
            this.delegate = new AlterTableMigration(modelClass);
        }

        @Override
        public void onPreMigrate() {
            super.onPreMigrate();
            // Forwarded so that the delegate receives the same lifecycle callbacks as this wrapper
            // around its own migrate.
            delegate.onPreMigrate();
        }

        @Override
        public void onPostMigrate() {
            super.onPostMigrate();
            delegate.onPostMigrate();
        }

        @Override
        public void migrate(@NonNull DatabaseWrapper database) {
            // Checking each column first makes the migration repeatable, because SQLite rejects
            // ADD COLUMN for a name that already exists; a table that already has the column gets
            // no ALTER for it.
            for (Pair<SQLiteType, String> pair : pendingColumns) {
                if (!hasColumn(database, modelClass, pair.second)) {
                    delegate.addColumn(pair.first, pair.second);
                }
            }
            // Runs even when no column was added, so the delegate's own steps still execute.
            delegate.migrate(database);
        }

        public void addColumn(@NonNull SQLiteType type, @NonNull String columnName) {
            // Only records the column; the database is not touched until migrate.
            pendingColumns.add(Pair.create(type, columnName));
        }

        protected static boolean hasColumn(@NonNull DatabaseWrapper database, @NonNull Class<? extends Model> modelClass, @NonNull String columnName) {
            String tableName = FlowManager.getTableName(modelClass);
            Cursor cursor = null;
            try {
                // LIMIT 0 returns no rows, but the cursor still carries the table's column names,
                // so the check reads no data.
                cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", (String[]) null);
                // getColumnIndex returns -1 for an absent name, which is why the test is >= 0.
                return cursor.getColumnIndex(columnName) >= 0;
            } finally {
                // Closes the cursor on both the return path and the exception path.
                IOUtil.closeQuietly(cursor);
            }
        }
    }

    /**
     * Recreates the device_events table with an id column when that column is missing,
     * copying the existing rows into the new table.
     */
    public final static class DeviceEventIdMigration extends ColumnMigration<DeviceEvent> {

        public DeviceEventIdMigration() {
            super(DeviceEvent.class);
        }

        @Override
        public final void migrate(@NonNull DatabaseWrapper database) {
            // first, add any pending columns that are missing.
            super.migrate(database);
            // Because super.migrate ran first, any queued columns already exist before the rows
            // are copied below.
            if (!hasColumn(database, DeviceEvent.class, "id")) {
                // move the existing table out of the way
                ModelAdapter modelAdapter = FlowManager.getModelAdapter(DeviceEvent.class);
                // The rename frees the device_events name for the table built from the model's
                // creation query. The copy lists its columns explicitly and passes NULL for id,
                // and the old table is dropped only after the rows have been inserted.
                database.execSQL("ALTER TABLE device_events RENAME TO device_events_old");
                // CREATE TABLE ...
                database.execSQL(modelAdapter.getCreationQuery());
                // INSERT INTO device_events SELECT NULL as id, type, value, created_at, last_synced_at, in_snapshot FROM device_events_old;
                database.execSQL("INSERT INTO device_events SELECT NULL as `id`, type, value, created_at, last_synced_at, in_snapshot FROM device_events_old");
                // DROP TABLE device_events_old
                database.execSQL("DROP TABLE device_events_old");
            }
        }
    }

    public final static class DeviceEventLastSyncedMigration extends ColumnMigration<DeviceEvent> {

        public DeviceEventLastSyncedMigration() {
            super(DeviceEvent.class);
        }

        @Override
        public final void migrate(@NonNull DatabaseWrapper database) {
            // first, add any pending columns that are missing.
            super.addColumn(SQLiteType.TEXT, "last_synced_at");
            // last_synced_at is queued just before super.migrate so the table has that column when
            // the INSERT below selects it from device_events_old; without it that SELECT would
            // fail on an unknown column.
            super.migrate(database);
            // From here the steps match DeviceEventIdMigration: the table is rebuilt only when id
            // is absent.
            if (!hasColumn(database, DeviceEvent.class, "id")) {
                // move the existing table out of the way
                ModelAdapter modelAdapter = FlowManager.getModelAdapter(DeviceEvent.class);
                database.execSQL("ALTER TABLE device_events RENAME TO device_events_old");
                // CREATE TABLE ...
                database.execSQL(modelAdapter.getCreationQuery());
                // INSERT INTO device_events SELECT NULL as id, type, value, created_at, last_synced_at, in_snapshot FROM device_events_old;
                database.execSQL("INSERT INTO device_events SELECT NULL as `id`, type, value, created_at, last_synced_at, in_snapshot FROM device_events_old");
                // DROP TABLE device_events_old
                database.execSQL("DROP TABLE device_events_old");
            }
        }
    }

    public static class AppStatisticsMigration extends BaseMigration {
        private static final LogHelper log = new LogHelper(AppStatisticsMigration.class.getSimpleName());

        /**
         * Drops the legacy app_statistics table and carries the stored mobile data usage over.
         *
         * @param db the {@link i} instance
         */
        @Override
        public void migrate(@NonNull DatabaseWrapper db) {
            // Queries sqlite_master so that the drop runs only when the legacy table exists; on a
            // database without it this migration does nothing.
            Cursor cursor = db.rawQuery("SELECT DISTINCT tbl_name FROM sqlite_master WHERE tbl_name = 'app_statistics'", null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        // The seeding steps sit in the same branch as the drop, so usage is seeded
                        // once, on the run that removes the table.
                        db.execSQL("DROP TABLE app_statistics");

                        Context context = FlowManager.getContext();
                        // Take previous snapshot from mobile_data_used_in_period and based on that setup existing data usage
                        FileKeyValueDao keyValueDao = new FileKeyValueDao(context);
                        DataUsageSource dataUsageSource = new DataUsageProvider(context);
                        final long currentMillis = System.currentTimeMillis();

                        final long lastMobileDataUsedInPeriod = readStoredLong(keyValueDao, "mobile_data_used_in_period");
                        final long lastMobileDataSinceBoot = readStoredLong(keyValueDao, "last_mobile_data_since_boot");
                        // Mobile bytes received plus sent since boot, taken from the platform
                        // TrafficStats counters.
                        final long currentMobileDataSinceBoot = TrafficStats.getMobileRxBytes() + TrafficStats.getMobileTxBytes();
                        // A stored since-boot value larger than the current one means the counters
                        // restarted, as after a reboot, so all current bytes count as new.
                        // Example: a period value of 1000, a stored value of 500 and a current
                        // value of 200 give 1200; a stored 500 and a current 700 give 1000 + 200 =
                        // 1200.
                        if (lastMobileDataSinceBoot > currentMobileDataSinceBoot) {
                            dataUsageSource.setExistingUsage(lastMobileDataUsedInPeriod + currentMobileDataSinceBoot,
                                    currentMillis);
                        } else {
                            dataUsageSource.setExistingUsage(lastMobileDataUsedInPeriod +
                                    (currentMobileDataSinceBoot - lastMobileDataSinceBoot), currentMillis);
                        }
                        // A failed snapshot is logged and not rethrown, so the migration still
                        // completes once the table has been dropped.
                        try {
                            TrafficUpdater.create(context).update();
                        } catch (IOException e) {
                            log.error("Error taking data snapshot", e);
                        }
                    }
                } finally {
                    IOUtil.closeQuietly(cursor);
                }
            }
        }

        /**
         * Text that is not a number yields 0. If readValue returns null, parseLong throws
         * NumberFormatException as well, so that case also yields 0.
         */
        private static long readStoredLong(FileKeyValueDao keyValueDao, String keyName) {
            String valueStr = keyValueDao.readValue(keyName);
            try {
                return Long.parseLong(valueStr);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }
}
