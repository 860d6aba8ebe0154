/*
 * Stand-in for DBFlow's Operator (com.raizlabs.android.dbflow.sql.language.Operator), not named by the
 * app: one comparison of a column with values, each value bound as a parameter, as the columns'
 * Property builds it. Between is DBFlow's Operator.Between.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.Property;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Operator implements SQLOperator {

    private final String column;
    private final String operation;
    private final List<Object> values;
    private final boolean list;

    Operator(String column, String operation, List<Object> values, boolean list) {
        this.column = column;
        this.operation = operation;
        this.values = values;
        this.list = list;
    }

    public static Operator single(String column, String operation, Object value) {
        return new Operator(column, operation, Collections.singletonList(value), false);
    }

    public static Operator none(String column, String operation) {
        return new Operator(column, operation, Collections.emptyList(), false);
    }

    public static Operator in(String column, List<Object> values) {
        return new Operator(column, "IN", values, true);
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(column).append(' ').append(operation);
        if (list) {
            query.append(" (");
            for (int index = 0; index < values.size(); index++) {
                query.append(index == 0 ? "?" : ",?");
            }
            query.append(')');
        } else if (!values.isEmpty()) {
            query.append(" ?");
        }
        args.addAll(values);
    }

    /** column BETWEEN first AND second; the second value is given by and(). */
    public static final class Between<T> implements SQLOperator {

        private final Property<T> property;
        private final Object first;
        private Object second;

        public Between(Property<T> property, Object first) {
            this.property = property;
            this.first = first;
        }

        /** The upper bound. */
        public Between<T> and(T second) {
            this.second = property.convert(second);
            return this;
        }

        @Override
        public void appendConditionToQuery(StringBuilder query, List<Object> args) {
            query.append(property.getQuery()).append(" BETWEEN ? AND ?");
            args.add(first);
            args.add(second);
        }
    }

    public static List<Object> newList() {
        return new ArrayList<>();
    }
}
