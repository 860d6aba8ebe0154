/*
 * Stand-in for DBFlow's TypeConvertedProperty
 * (com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty), under the obfuscated name the
 * SDK code uses (c.a.a.c): a column whose model values (V) pass through a type converter into the stored
 * type (T). The converter is looked up when a condition is built, through the getter (DBFlow's
 * TypeConverterGetter, here c.a_2).
 */
package com.raizlabs.android.dbflow.c.a.a;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class c<T, V> extends b<V> {

    /** Gives the converter of the table's registered adapter. */
    public abstract static class a_2 {
        public abstract TypeConverter a(Class<?> table);
    }

    private final boolean convertToDB;
    private final a_2 getter;

    public c(Class<?> table, String name, boolean convertToDB, a_2 getter) {
        super(table, name);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Object convert(Object value) {
        if (!convertToDB || value == null) {
            return value;
        }
        return getter.a(getTable()).getDBValue(value);
    }
}
