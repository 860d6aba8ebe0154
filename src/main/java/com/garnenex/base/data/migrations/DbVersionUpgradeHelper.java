/*
 * Steps the Core database schema from oldVersion up to newVersion one version at a time, applying
 * the change registered for each version it passes. The changes are raw SQL drops and ALTERs,
 * ORMLite table creation, table resets done through CoreDatabase helpers, and data moves into the
 * key-value DAO and preference stores. Caught SQL failures are reported to the CrashReporter and
 * are mostly followed by coreDatabase.clean(). Versions with no case do nothing.
 */
package com.garnenex.base.data.migrations;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.garnenex.base.data.CoreDatabase;
import com.garnenex.base.data.dao.KeyValueDao;
import com.garnenex.base.data.model.CallCenterTime;
import com.garnenex.base.data.model.ClientFeature;
import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.data.model.KeyValue;
import com.garnenex.base.data.model.PerformanceMetric;
import com.garnenex.base.data.model.PerformanceMetricKey;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.common.util.StringUtils;
import com.garnenex.connectivitytest.data.model.AppStatistic;
import com.garnenex.registration.prefs.AutoRegistrationPrefs;

import java.sql.SQLException;
import java.util.Date;

public final class DbVersionUpgradeHelper {
    private static final LogHelper LOG =
            new LogHelper("CoreDataDbVersionUpgradeHelper");
    private final Context context;
    /**
     * Receives the migration errors reported by the cases below.
     */
    private final com.garnenex.base.util.CrashReporter errorReporter;

    public DbVersionUpgradeHelper(Context context, com.garnenex.base.util.CrashReporter errorReporter) {
        this.context = context;
        this.errorReporter = errorReporter;
    }

    /**
     * The loop runs only while oldVersion is below newVersion, so equal or lower targets change
     * nothing. Example: oldVersion 17 with newVersion 20 runs cases 18, 19 and 20, in that order.
     */
    public final void upgrade(CoreDatabase coreDatabase, final SQLiteDatabase sqLiteDatabase, final ConnectionSource connectionSource, int oldVersion, int newVersion) {
        int dbVersionIncrementer = oldVersion;
        while (dbVersionIncrementer < newVersion) {
            // Incrementing before the switch means the case for oldVersion itself is skipped; each
            // case holds the change needed to reach that version.
            dbVersionIncrementer++;
            switch (dbVersionIncrementer) {
                // Versions 2, 4, 5 and 21 all drop managed_cards, and IF EXISTS lets a later drop
                // succeed when the table is already gone.
                case 2:
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS managed_cards");
                    break;
                case 4:
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS managed_cards");
                    break;
                case 5:
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS managed_cards");
                    break;
                // A failed ALTER adding in_snapshot is reported and the whole database is then
                // cleaned.
                case 7:
                    try {
                        coreDatabase.getDeviceEventDao().executeRaw("ALTER TABLE `device_events` ADD COLUMN in_snapshot BOOLEAN DEFAULT 0;");
                    } catch (java.sql.SQLException e) {
                        errorReporter.logError("Upgrading device_events failed.", e);
                        coreDatabase.clean();
                    }
                    break;
                // Versions 8 through 11 and 13 share this AppStatistic createTable, which runs
                // once for each of these versions the loop passes.
                case 13:
                case 11:
                case 10:
                case 9:
                case 8:
                    try {
                        TableUtils.createTable(connectionSource, AppStatistic.class);
                    } catch (java.sql.SQLException e) {
                        errorReporter.logError("Adding AppStatistic table failed.", e);
                        coreDatabase.clean();
                    }
                    break;
                // Versions 14 and 16 share the creation of both performance metric tables, the key
                // table first.
                case 16:
                case 14:
                    try {
                        TableUtils.createTable(connectionSource, PerformanceMetricKey.class);
                        TableUtils.createTable(connectionSource, PerformanceMetric.class);
                    } catch (java.sql.SQLException e) {
                        errorReporter.logError("Adding performance metric tables failed", e);
                        coreDatabase.clean();
                    }
                    break;
                // Version 17 rebuilds the battery life tables through the CoreDatabase helper.
                case 17:
                    try {
                        CoreDatabase.migrateBatteryLife(connectionSource, sqLiteDatabase);
                    } catch (java.sql.SQLException e) {
                        errorReporter.logError("Re-creating battery life tables failed.", e);
                        coreDatabase.clean();
                    }
                    break;
                // Version 18 adds the tips table.
                case 18:
                    try {
                        CoreDatabase.createDeviceTipTable(connectionSource);
                    } catch (java.sql.SQLException e) {
                        errorReporter.logError("Adding tips table failed", e);
                        coreDatabase.clean();
                    }
                    break;
                // Versions 19, 23 and 24 all reset the tips table, and the error message includes
                // the version so that these can be told apart.
                case 23:
                case 24:
                case 19:
                    try {
                        CoreDatabase.resetDeviceTipTable(connectionSource);
                    } catch (java.sql.SQLException e) {
                        errorReporter.logError("Re-creating tips table failed at dbVersionIncrementer " + dbVersionIncrementer, e);
                        coreDatabase.clean();
                    }
                    break;
                // Deletes three data usage entries from the KeyValue table. A placeholder with an
                // empty value serves only to look up each row by its key. Failures here are
                // reported without cleaning the database.
                case 20:
                    try {
                        final String[] keys = new String[]{"data_usage_counters", "data_usage_history", "data_usage_history_last_is_mobile"};
                        for (String key : keys) {
                            final KeyValue placeholder = new KeyValue(key, "");
                            final KeyValue storedKV = coreDatabase.getDao(KeyValue.class).queryForSameId(placeholder);
                            coreDatabase.getDao(KeyValue.class).delete(storedKV);
                        }
                    } catch (final SQLException e) {
                        errorReporter.logError("error upgrading to v20! ", e);
                    }
                    break;
                case 21:
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS managed_cards");
                    break;
                // If adding override_server fails, client_features is dropped with errors ignored
                // and then recreated, losing the stored features. Only when that also fails is the
                // error reported and the database cleaned.
                case 25:
                    try {
                        coreDatabase.getClientFeatureDao().executeRaw("ALTER TABLE client_features ADD COLUMN override_server BOOLEAN DEFAULT 0;");
                    } catch (SQLException e) {
                        try {
                            TableUtils.dropTable(connectionSource, ClientFeature.class, true);
                            TableUtils.createTable(connectionSource, ClientFeature.class);
                        } catch (final SQLException e1) {
                            errorReporter.logError("Adding server override column to client features table failed", e);
                            coreDatabase.clean();
                        }
                    }
                    break;
                // Copies CoreMetadata's registered state into the auto-registration password
                // preference. The step uses no table.
                case 26:
                    AutoRegistrationPrefs autoRegistrationPrefs = AutoRegistrationPrefs.create(context);
                    CoreMetadata coreMetadata = CoreMetadata.getInstance(context);
                    autoRegistrationPrefs.setPasswordEnabled(coreMetadata.isRegistered());
                    break;
                case 27:
                    // delete alerts table
                    sqLiteDatabase.execSQL("DROP TABLE IF EXISTS alerts;");
                    break;
                // Version 28 creates the call center timings table from the CallCenterTime class.
                case 28:
                    try {
                        TableUtils.createTable(connectionSource, CallCenterTime.class);
                    } catch (java.sql.SQLException e) {
                        errorReporter.logError("Creating CallCenter timings table failed", e);
                        coreDatabase.clean();
                    }
                    break;
                case 30:
                    // Only when upgrading from version 28: add the is_overridden column,
                    // recreating the table if the alter fails.
                    if (oldVersion == 28) {
                        try {
                            coreDatabase.getCallCenterTimeDao().executeRaw("ALTER TABLE call_center_timings ADD COLUMN is_overridden INTEGER DEFAULT 0;");
                        } catch (java.sql.SQLException e) {
                            errorReporter.logError("Altering CallCenter timings table failed", e);
                            try {
                                CoreDatabase.resetCallCenterTimeTable(connectionSource);
                            } catch (java.sql.SQLException se) {
                                errorReporter.logError("Recreating CallCenter timings table on failure of alter failed", se);
                                coreDatabase.clean();
                            }
                        }
                    }
                    break;
                // The switch matches by value, so this case runs between 21 and 23 even though it
                // is written last. It moves every key_value row with a non-empty value into
                // KeyValueDao, keeping each row's last_updated time, and then empties the table.
                case 22:
                    KeyValueDao dao = new KeyValueDao(context);
                    Cursor cursor = sqLiteDatabase.query(
                            "key_value",
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null);
                    // The result of moveToFirst is not checked. On an empty table the cursor is
                    // already after the last row, so the loop is skipped and copied stays true.
                    cursor.moveToFirst();
                    final int keyIndex = cursor.getColumnIndex("key");
                    final int valueIndex = cursor.getColumnIndex("value");
                    final int lastUpdateIndex = cursor.getColumnIndex("last_updated");
                    // The flag starts true and ends false only if a write fails.
                    boolean copied = true;

                    // getColumnIndex returns -1 for a missing column, and then no row is copied.
                    if (keyIndex >= 0 && valueIndex >= 0 && lastUpdateIndex >= 0) {
                        while (!cursor.isAfterLast()) {
                            try {
                                final String key = cursor.getString(keyIndex);
                                final String json = cursor.getString(valueIndex);
                                final long lastUpdated = cursor.getLong(lastUpdateIndex);

                                // Rows whose value is empty are skipped and leave copied
                                // unchanged.
                                if (StringUtils.notEmpty(json)) {
                                    // copied turns false on the first failed putString and stays
                                    // false. The last-modified date is set even when that write
                                    // failed.
                                    copied &= dao.putString(key, json);
                                    dao.setLastModified(key, new Date(lastUpdated));
                                }
                            } catch (IllegalStateException e) {
                                new StringBuilder("Exception migrating KeyValueDao to file: ").append(e.toString());
                            }

                            cursor.moveToNext();
                        }
                    } else {
                        new StringBuilder("Index out of range migrating KeyValueDao to file - key: ").append(keyIndex)
                                .append(", value: ").append(valueIndex).append(", updated: ").append(lastUpdateIndex);
                    }

                    // The cursor is closed before the table is emptied below.
                    cursor.close();

                    // Runs only when no value failed to be written, so a failed one stays in the
                    // table; then falls through into default, which only breaks.
                    if (copied) {
                        sqLiteDatabase.delete("key_value", null, null);
                    }
                default:
                    break;
            }
        }
    }
}
