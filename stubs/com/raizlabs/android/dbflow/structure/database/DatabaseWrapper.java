/*
 * Stand-in for DBFlow's DatabaseWrapper (com.raizlabs.android.dbflow.structure.database.DatabaseWrapper)
 * under its real name, with the real member names the app code calls beside the obfuscated ones (i).
 */
package com.raizlabs.android.dbflow.structure.database;

public interface DatabaseWrapper extends i {

    void execSQL(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
