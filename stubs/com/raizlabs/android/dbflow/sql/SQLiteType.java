/*
 * Stand-in for DBFlow's SQLiteType (com.raizlabs.android.dbflow.sql.SQLiteType) under its real name: the
 * same column types as the obfuscated form (c.d_2) the migrations take.
 */
package com.raizlabs.android.dbflow.sql;

import com.raizlabs.android.dbflow.c.d_2;

public final class SQLiteType {

    public static final d_2 TEXT = d_2.TEXT;

    private SQLiteType() {
    }
}
