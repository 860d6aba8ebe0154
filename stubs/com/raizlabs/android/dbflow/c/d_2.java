/*
 * Stand-in for DBFlow's SQLiteType (com.raizlabs.android.dbflow.sql.SQLiteType), under the obfuscated
 * name the SDK code uses (com.raizlabs.android.dbflow.c.d_2): the column types a migration adds.
 */
package com.raizlabs.android.dbflow.c;

public enum d_2 {
    INTEGER,
    TEXT
}
