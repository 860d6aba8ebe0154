/*
 * Stand-in for DBFlow's BaseMigration (com.raizlabs.android.dbflow.sql.migration.BaseMigration) under its
 * real name, for the app's migrations; run as the obfuscated form (c.b.b).
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.c.b.b;

public abstract class BaseMigration extends b {
}
