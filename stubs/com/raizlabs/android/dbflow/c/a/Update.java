/*
 * Stand-in for DBFlow's Update (com.raizlabs.android.dbflow.sql.language.Update), not named by the app:
 * the start of an UPDATE on a table.
 */
package com.raizlabs.android.dbflow.c.a;

import com.raizlabs.android.dbflow.sql.language.SQLOperator;

public final class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /** The column assignments ("set"). */
    public t<T> a(SQLOperator... assignments) {
        return new t<>(table, v.list(assignments));
    }
}
