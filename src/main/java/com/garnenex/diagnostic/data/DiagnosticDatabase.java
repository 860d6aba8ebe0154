/*
 * Names the diagnostic SQLite file, supplies a SettingDao, deletes all Setting rows on clean, and
 * defines a DBFlow migration that moves speed test rows into that file. create resolves the file
 * path from the Context and stores it in a static field that SpeedTestMigration reads, so create
 * must run before the migration does.
 */
package com.garnenex.diagnostic.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.garnenex.base.helper.TaggedLogger;
import com.garnenex.base.util.Cleanable;
import com.garnenex.base.util.CrashReporter;
import com.garnenex.diagnostic.data.dao.SettingDao;
import com.garnenex.diagnostic.data.model.Setting;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.io.File;

public class DiagnosticDatabase implements Cleanable {
    /**
     * The file name, resolved inside the app's database directory by create.
     */
    static final String NAME = "com_garvimex_sdk_diagnostic.db";

    private static File databaseFile;
    private static final TaggedLogger logger = new TaggedLogger(DiagnosticDatabase.class.getSimpleName());

    public static final class SpeedTestMigration extends BaseMigration {

        @Override
        public final void migrate(DatabaseWrapper database) {
            // If the diagnostic file does not exist yet, there is nowhere to move the rows, so the
            // migration does nothing.
            if (!DiagnosticDatabase.databaseFile.exists()) {
                return;
            }
            SQLiteDatabase.openDatabase(DiagnosticDatabase.databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
            database.beginTransaction();
            try {
                // Attaching the file as 'sdk' lets one statement copy rows from this database's
                // speed_test_results into sdk.speed_test_results.
                database.execSQL("ATTACH DATABASE '" + DiagnosticDatabase.databaseFile + "' AS 'sdk'");
                database.execSQL("INSERT INTO sdk.speed_test_results(network_name, network_type_name, isWiFi, ping, download, upload, created_at) SELECT network_name, network_type_name, isWiFi, ping, download, upload, created_at from speed_test_results");
                database.execSQL("DROP TABLE speed_test_results");
                database.setTransactionSuccessful();
            } catch (SQLiteException sqlExc) {
                // Only SQLiteException is caught; in that case success is never marked, so
                // endTransaction rolls back and the local table is kept.
                CrashReporter.getInstance().logError("Error while migrating to demo suite", sqlExc);
            } finally {
                database.endTransaction();
            }
        }
    }

    private DiagnosticDatabase(File databaseFile) {
        // Writes the static field, so each call to create replaces the path for every user of the
        // class.
        this.databaseFile = databaseFile;
    }

    public static DiagnosticDatabase create(Context context) {
        return new DiagnosticDatabase(context.getDatabasePath(NAME));
    }

    @Override
    public final void clean() {
        // Deletes every Setting row through DBFlow.
        new Delete().from(Setting.class).execute();
    }

    /**
     * Each call returns a new SettingDao.
     */
    public static SettingDao newDao() {
        return new SettingDao();
    }
}
