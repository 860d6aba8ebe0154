/*
 * Stand-in for DBFlow's DatabaseWrapper (com.raizlabs.android.dbflow.structure.database.DatabaseWrapper):
 * the open database a migration or a query runs on.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;

public interface DatabaseWrapper {

    /** Runs one SQL statement that returns no rows. */
    void execSQL(String sql);

    /** Runs a query; the arguments, if any, are bound to its placeholders as text. */
    Cursor rawQuery(String sql, String[] selectionArgs);

    /** Begins a transaction. */
    void beginTransaction();

    /** Marks the current transaction successful. */
    void setTransactionSuccessful();

    /** Ends the current transaction, committing it only if it was marked successful. */
    void endTransaction();

    /** The schema version of the database. */
    int getVersion();
}
