/*
 * Stand-in for DBFlow's AlterTableMigration (com.raizlabs.android.dbflow.sql.migration.AlterTableMigration)
 * under its real name; the column adding is that of the obfuscated form (c.b.a_2).
 */
package com.raizlabs.android.dbflow.sql.migration;

import com.raizlabs.android.dbflow.c.b.a_2;

public class AlterTableMigration<T> extends a_2<T> {

    public AlterTableMigration(Class<T> table) {
        super(table);
    }
}
