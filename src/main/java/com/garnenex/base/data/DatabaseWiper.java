/*
 * Deletes the DBFlow database file named "garnenex" through Context.deleteDatabase when cleaned.
 * Each nested class is a DBFlow migration that runs a single SQL statement through
 * DatabaseWrapper.execSQL.
 */
package com.garnenex.base.data;

import android.content.Context;

import com.garnenex.base.util.Cleanable;
import com.raizlabs.android.dbflow.sql.migration.BaseMigration;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Deletes the DBFlow "garnenex" database file. The nested classes are DBFlow migrations that
 * run one statement each.
 */
public class DatabaseWiper implements Cleanable {

    private Context context;

    public DatabaseWiper(Context context) {
        this.context = context;
    }

    @Override
    public void clean() {
        context.deleteDatabase("garnenex");
    }

    /**
     * IF EXISTS lets this run on a database that never had the table.
     */
    public static final class DropStorageTypesMigration extends BaseMigration {
        @Override
        public void migrate(DatabaseWrapper database) {
            String[] args = {
                    "DROP TABLE IF EXISTS storage_types",
            };

            for (String arg : args) {
                database.execSQL(arg);
            }
        }
    }

    /**
     * Creates news with only a published_date integer column; IF NOT EXISTS keeps a rerun from
     * failing.
     */
    public static final class CreateNewsTableMigration extends BaseMigration {
        @Override
        public void migrate(DatabaseWrapper database) {
            String[] args = {
                    "CREATE TABLE IF NOT EXISTS news (published_date INTEGER)",
            };

            for (String arg : args) {
                database.execSQL(arg);
            }
        }
    }

    /**
     * Needs the news table already present, so it must run after CreateNewsTableMigration.
     */
    public static final class NewsDateIndexMigration extends BaseMigration {
        @Override
        public void migrate(DatabaseWrapper database) {
            String[] args = {
                    "CREATE INDEX IF NOT EXISTS news_date_idx on news (published_date);",
            };

            for (String arg : args) {
                database.execSQL(arg);
            }
        }
    }

    /**
     * In SQLite, dropping the table also removes news_date_idx with it.
     */
    public static final class DropNewsTableMigration extends BaseMigration {
        @Override
        public void migrate(DatabaseWrapper database) {
            String[] args = {
                    "DROP TABLE IF EXISTS news",
            };

            for (String arg : args) {
                database.execSQL(arg);
            }
        }
    }
}
