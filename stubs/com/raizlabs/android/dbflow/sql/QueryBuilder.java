/*
 * Stand-in for DBFlow's QueryBuilder (com.raizlabs.android.dbflow.sql.QueryBuilder) under its real
 * name; the quoting is shared with the obfuscated form (c.c_2).
 */
package com.raizlabs.android.dbflow.sql;

import com.raizlabs.android.dbflow.c.c_2;

public final class QueryBuilder extends c_2 {

    private QueryBuilder() {
    }
}
