/*
 * Stand-in for DBFlow's Delete (com.raizlabs.android.dbflow.sql.language.Delete), under the obfuscated name
 * the SDK code uses (c.a.f): a DELETE from a table, with optional conditions.
 */
package com.raizlabs.android.dbflow.c.a;

public class f {

    /** The table to delete from ("from"). */
    public <T> v<T> a(Class<T> table) {
        return new v<>(v.DELETE, table, null, null);
    }
}
