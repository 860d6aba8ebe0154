/*
 * Stand-in for DBFlow's OperatorGroup (com.raizlabs.android.dbflow.sql.language.OperatorGroup), under the
 * obfuscated name the SDK code uses (c.a.o): conditions joined by AND or OR, in parentheses.
 */
package com.raizlabs.android.dbflow.c.a;

import java.util.ArrayList;
import java.util.List;

public class o implements q {

    private final List<String> separators = new ArrayList<>();
    private final List<q> conditions = new ArrayList<>();

    protected o() {
    }

    /** An empty group ("clause"). */
    public static o i() {
        return new o();
    }

    /** Adds a condition joined by AND. */
    public o b(q condition) {
        return add(" AND ", condition);
    }

    /** Adds a condition joined by OR. */
    public o a(q condition) {
        return add(" OR ", condition);
    }

    private o add(String separator, q condition) {
        separators.add(separator);
        conditions.add(condition);
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (conditions.isEmpty()) {
            query.append("1");
            return;
        }
        query.append('(');
        for (int index = 0; index < conditions.size(); index++) {
            if (index > 0) {
                query.append(separators.get(index));
            }
            conditions.get(index).appendConditionToQuery(query, args);
        }
        query.append(')');
    }
}
