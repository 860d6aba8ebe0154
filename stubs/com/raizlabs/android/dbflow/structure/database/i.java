/*
 * Stand-in for DBFlow's DatabaseWrapper (com.raizlabs.android.dbflow.structure.database.DatabaseWrapper),
 * under the obfuscated name the SDK code uses (structure.database.i): the open database a migration or
 * a query runs on.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

public interface i {

    /** Runs one SQL statement that returns no rows. */
    void a(String sql);

    /** Runs a query; the arguments, if any, are bound to its placeholders as text. */
    Cursor a(String sql, String[] selectionArgs);

    /** Begins a transaction. */
    void a();

    /** Marks the current transaction successful. */
    void b();

    /** Ends the current transaction, committing it only if it was marked successful. */
    void c();

    /** The schema version of the database. */
    int d();
}
