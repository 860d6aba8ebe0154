/*
 * Stand-in for DBFlow's Set (com.raizlabs.android.dbflow.sql.language.Set): an UPDATE with its
 * assignments, waiting for its conditions.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public final class Set<T> {

    private final Class<T> table;
    private final List<SQLOperator> assignments;

    Set(Class<T> table, List<SQLOperator> assignments) {
        this.table = table;
        this.assignments = assignments;
    }

    /** The rows to update. */
    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(Where.UPDATE, table, null, assignments).where(conditions);
    }
}
