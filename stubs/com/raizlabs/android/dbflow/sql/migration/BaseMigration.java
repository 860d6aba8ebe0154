/*
 * Stand-in for DBFlow's BaseMigration (com.raizlabs.android.dbflow.sql.migration.BaseMigration) under its
 * real name, for the app's migrations that take the real-named DatabaseWrapper; run as the obfuscated
 * form (c.b.b).
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.c.b.b;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.i;

public abstract class BaseMigration extends b {

    public abstract void migrate(DatabaseWrapper database);

    // The stand-in's databases are always DatabaseWrappers.
    @Override
    public final void migrate(i database) {
        migrate((DatabaseWrapper) database);
    }
}
