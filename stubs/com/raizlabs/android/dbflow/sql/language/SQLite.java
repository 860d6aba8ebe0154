/*
 * Stand-in for DBFlow's SQLite (com.raizlabs.android.dbflow.sql.language.SQLite): where the query builders
 * start.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

public class SQLite {

    protected SQLite() {
    }

    /** SELECT *. */
    public static Select select() {
        return new Select(false, new IProperty[0]);
    }

    /** SELECT of the given columns. */
    public static Select select(IProperty... columns) {
        return new Select(false, columns);
    }

    /** SELECT COUNT(*). */
    public static Select selectCountOf() {
        return new Select(true, new IProperty[0]);
    }

    /** UPDATE of the table. */
    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    /** INSERT into the table. */
    public static <T> Insert<T> insert(Class<T> table) {
        return new Insert<>(table);
    }
}
