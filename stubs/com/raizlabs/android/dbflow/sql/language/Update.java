/*
 * Stand-in for DBFlow's Update (com.raizlabs.android.dbflow.sql.language.Update), not named by the app:
 * the start of an UPDATE on a table.
 */
package com.raizlabs.android.dbflow.sql.language;

public final class Update<T> {

    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    /** The column assignments. */
    public Set<T> set(SQLOperator... assignments) {
        return new Set<>(table, Where.list(assignments));
    }
}
