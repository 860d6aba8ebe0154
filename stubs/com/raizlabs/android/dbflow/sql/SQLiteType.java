/*
 * Stand-in for DBFlow's SQLiteType (com.raizlabs.android.dbflow.sql.SQLiteType): the column types a
 * migration adds.
 */
package com.raizlabs.android.dbflow.sql;

public enum SQLiteType {
    INTEGER,
    TEXT
}
