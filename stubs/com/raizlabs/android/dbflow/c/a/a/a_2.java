/*
 * Stand-in for DBFlow's IProperty (com.raizlabs.android.dbflow.sql.language.property.IProperty), under the
 * obfuscated name the SDK code uses (c.a.a.a_2): a column of a table.
 */
package com.raizlabs.android.dbflow.c.a.a;

public interface a_2 {

    /** The column name in backquotes, as the SQL uses it. */
    String getQuery();
}
