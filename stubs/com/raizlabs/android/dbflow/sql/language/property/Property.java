/*
 * Stand-in for DBFlow's Property (com.raizlabs.android.dbflow.sql.language.property.Property) under its
 * real name; the conditions are those of the obfuscated form (c.a.a.b).
 */
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.c.a.a.b;

public class Property<T> extends b<T> implements IProperty {

    public Property(Class<?> table, String name) {
        super(table, name);
    }
}
