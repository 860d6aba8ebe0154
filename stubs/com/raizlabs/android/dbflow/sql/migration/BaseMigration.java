/*
 * Stand-in for DBFlow's BaseMigration (com.raizlabs.android.dbflow.sql.migration.BaseMigration): one step
 * of a database upgrade. The database definition runs onPreMigrate, migrate and onPostMigrate, in that
 * order, for each migration of a version passed.
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public abstract class BaseMigration {

    public void onPreMigrate() {
    }

    public abstract void migrate(DatabaseWrapper database);

    public void onPostMigrate() {
    }
}
