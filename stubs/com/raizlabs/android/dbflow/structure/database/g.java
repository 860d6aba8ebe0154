/*
 * Stand-in for DBFlow's DatabaseStatement (com.raizlabs.android.dbflow.structure.database.DatabaseStatement),
 * under the obfuscated name the SDK code uses (structure.database.g): a compiled statement whose
 * placeholders (1-based) the adapters fill.
 */
package com.raizlabs.android.dbflow.structure.database;

public interface g {

    /** Binds a whole number. */
    void a(int index, long value);

    /** Binds a number that may be null: Float and Double as reals, the others as integers. */
    void a(int index, Number value);

    /** Binds a text that may be null. */
    void b(int index, String value);
}
