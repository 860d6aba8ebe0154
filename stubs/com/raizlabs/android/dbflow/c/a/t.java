/*
 * Stand-in for DBFlow's Set (com.raizlabs.android.dbflow.sql.language.Set), under the obfuscated name the
 * SDK code uses (c.a.t): an UPDATE with its assignments, waiting for its conditions.
 */
package com.raizlabs.android.dbflow.c.a;

import java.util.List;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;

public final class t<T> {

    private final Class<T> table;
    private final List<SQLOperator> assignments;

    t(Class<T> table, List<SQLOperator> assignments) {
        this.table = table;
        this.assignments = assignments;
    }

    /** The rows to update ("where"). */
    public v<T> a(SQLOperator... conditions) {
        return new v<>(v.UPDATE, table, null, assignments).a(conditions);
    }
}
