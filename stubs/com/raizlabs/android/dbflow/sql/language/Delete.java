/*
 * Stand-in for DBFlow's Delete (com.raizlabs.android.dbflow.sql.language.Delete): a DELETE from a table,
 * with optional conditions.
 */
package com.raizlabs.android.dbflow.sql.language;

public class Delete {

    /** The table to delete from. */
    public <T> Where<T> from(Class<T> table) {
        return new Where<>(Where.DELETE, table, null, null);
    }
}
