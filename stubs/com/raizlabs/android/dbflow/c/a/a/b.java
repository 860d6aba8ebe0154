/*
 * Stand-in for DBFlow's Property (com.raizlabs.android.dbflow.sql.language.property.Property), under the
 * obfuscated name the SDK code uses (c.a.a.b): a column of a table and the conditions on it. The member
 * names are the ones the app calls: b = eq (also under its real name), c = notEq, a = in / like,
 * d = greaterThan, e = lessThanOrEq, f = lessThan, g = between, c() = isNull, d() = isNotNull.
 */
package com.raizlabs.android.dbflow.c.a.a;


import java.util.Collection;
import java.util.List;
import com.raizlabs.android.dbflow.sql.QueryBuilder;

public class b<T> implements a_2 {

    private final Class<?> table;
    private final String name;

    public b(Class<?> table, String name) {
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
    protected Object convert(Object value) {
        return value;
    }

    private Operator compare(String operation, T value) {
        return Operator.single(getQuery(), operation, convert(value));
    }

    public final Operator b(T value) {
        return compare("=", value);
    }

    public final Operator eq(T value) {
        return b(value);
    }

    public final Operator c(T value) {
        return compare("!=", value);
    }

    public final Operator d(T value) {
        return compare(">", value);
    }

    public final Operator e(T value) {
        return compare("<=", value);
    }

    public final Operator f(T value) {
        return compare("<", value);
    }

    public final Operator.Between<T> g(T value) {
        return new Operator.Between<>(this, convert(value));
    }

    /** The column matches the pattern (LIKE). */
    public final Operator a(String pattern) {
        return Operator.single(getQuery(), "LIKE", pattern);
    }

    /** The column is one of the values (IN). */
    @SafeVarargs
    public final Operator a(T first, T... rest) {
        List<Object> values = Operator.newList();
        values.add(convert(first));
        for (T value : rest) {
            values.add(convert(value));
        }
        return Operator.in(getQuery(), values);
    }

    /** The column is one of the values (IN). */
    public final Operator a(Collection<T> values) {
        List<Object> converted = Operator.newList();
        for (T value : values) {
            converted.add(convert(value));
        }
        return Operator.in(getQuery(), converted);
    }

    public final Operator c() {
        return Operator.none(getQuery(), "IS NULL");
    }

    public final Operator d() {
        return Operator.none(getQuery(), "IS NOT NULL");
    }
}
