/*
 * Stand-in for DBFlow's OperatorGroup (com.raizlabs.android.dbflow.sql.language.OperatorGroup): conditions
 * joined by AND or OR, in parentheses.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

public class OperatorGroup implements SQLOperator {

    private final List<String> separators = new ArrayList<>();
    private final List<SQLOperator> conditions = new ArrayList<>();

    protected OperatorGroup() {
    }

    /** An empty group. */
    public static OperatorGroup clause() {
        return new OperatorGroup();
    }

    /** Adds a condition joined by AND. */
    public OperatorGroup and(SQLOperator condition) {
        return add(" AND ", condition);
    }

    /** Adds a condition joined by OR. */
    public OperatorGroup or(SQLOperator condition) {
        return add(" OR ", condition);
    }

    private OperatorGroup add(String separator, SQLOperator condition) {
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
