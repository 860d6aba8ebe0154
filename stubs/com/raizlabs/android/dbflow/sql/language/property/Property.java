/*
 * Stand-in for DBFlow's Property (com.raizlabs.android.dbflow.sql.language.property.Property): a column of
 * a table and the conditions on it.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

import java.util.Collection;
import java.util.List;

public class Property<T> implements IProperty {

    private final Class<?> table;
    private final String name;

    public Property(Class<?> table, String name) {
        this.table = table;
        this.name = name;
    }

    /** The model class of the table this column belongs to. */
    protected final Class<?> getTable() {
        return table;
    }

    @Override
    public final String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    /** The value as stored in the column; converted properties override this. */
    public Object convert(Object value) {
        return value;
    }

    private Operator compare(String operation, T value) {
        return Operator.single(getQuery(), operation, convert(value));
    }

    public final Operator eq(T value) {
        return compare("=", value);
    }

    public final Operator notEq(T value) {
        return compare("!=", value);
    }

    public final Operator greaterThan(T value) {
        return compare(">", value);
    }

    public final Operator lessThanOrEq(T value) {
        return compare("<=", value);
    }

    public final Operator lessThan(T value) {
        return compare("<", value);
    }

    public final Operator.Between<T> between(T value) {
        return new Operator.Between<>(this, convert(value));
    }

    /** The column matches the pattern (LIKE). */
    public final Operator like(String pattern) {
        return Operator.single(getQuery(), "LIKE", pattern);
    }

    /** The column is one of the values (IN). */
    @SafeVarargs
    public final Operator in(T first, T... rest) {
        List<Object> values = Operator.newList();
        values.add(convert(first));
        for (T value : rest) {
            values.add(convert(value));
        }
        return Operator.in(getQuery(), values);
    }

    /** The column is one of the values (IN). */
    public final Operator in(Collection<T> values) {
        List<Object> converted = Operator.newList();
        for (T value : values) {
            converted.add(convert(value));
        }
        return Operator.in(getQuery(), converted);
    }

    public final Operator isNull() {
        return Operator.none(getQuery(), "IS NULL");
    }

    public final Operator isNotNull() {
        return Operator.none(getQuery(), "IS NOT NULL");
    }
}
