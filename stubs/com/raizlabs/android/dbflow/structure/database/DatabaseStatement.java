/*
 * Stand-in for DBFlow's DatabaseStatement (com.raizlabs.android.dbflow.structure.database.DatabaseStatement):
 * a compiled statement whose placeholders (1-based) the adapters fill.
 */
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseStatement {

    /** Binds a whole number. */
    void bindLong(int index, long value);

    /** Binds a number that may be null: Float and Double as reals, the others as integers. */
    void bindNumberOrNull(int index, Number value);

    /** Binds a text that may be null. */
    void bindStringOrNull(int index, String value);
}
