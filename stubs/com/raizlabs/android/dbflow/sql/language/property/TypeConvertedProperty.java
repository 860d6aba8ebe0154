/*
 * Stand-in for DBFlow's TypeConvertedProperty
 * (com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty): a Property whose model values
 * (V) pass through the converter its TypeConverterGetter gives into the stored type (T). The converter is
 * looked up when a condition is built.
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

public class TypeConvertedProperty<T, V> extends Property<V> {

    /** Gives the converter of the table's registered adapter. */
    public abstract static class TypeConverterGetter {
        public abstract TypeConverter getTypeConverter(Class<?> table);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String name, boolean convertToDB, TypeConverterGetter getter) {
        super(table, name);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object convert(Object value) {
        if (!convertToDB || value == null) {
            return value;
        }
        return getter.getTypeConverter(getTable()).getDBValue(value);
    }
}
