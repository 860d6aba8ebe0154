/*
 * Stand-in for DBFlow's SQLite (com.raizlabs.android.dbflow.sql.language.SQLite), under the obfuscated name
 * the SDK code uses (c.a.r): where the query builders start.
 */
package com.raizlabs.android.dbflow.c.a;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class r {

    protected r() {
    }

    /** SELECT * ("select"). */
    public static Select a() {
        return new Select(false, new IProperty[0]);
    }

    /** SELECT of the given columns ("select"). */
    public static Select a(IProperty... columns) {
        return new Select(false, columns);
    }

    /** SELECT COUNT(*) ("selectCountOf"). */
    public static Select b() {
        return new Select(true, new IProperty[0]);
    }

    /** UPDATE of the table ("update"). */
    public static <T> Update<T> a(Class<T> table) {
        return new Update<>(table);
    }

    /** INSERT into the table ("insert"). */
    public static <T> Insert<T> b(Class<T> table) {
        return new Insert<>(table);
    }
}
