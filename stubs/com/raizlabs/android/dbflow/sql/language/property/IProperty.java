/*
 * Stand-in for DBFlow's IProperty (com.raizlabs.android.dbflow.sql.language.property.IProperty): a column
 * of a table.
 */
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {

    /** The column name in backquotes, as the SQL uses it. */
    String getQuery();
}
