/*
 * Stand-in for DBFlow's AndroidDatabaseStatement
 * (com.raizlabs.android.dbflow.structure.database.AndroidDatabaseStatement): a DatabaseStatement over an
 * android.database.sqlite.SQLiteStatement. Not named by the app; the stand-in's adapters use it.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

public final class AndroidDatabaseStatement implements DatabaseStatement {

    private final SQLiteStatement statement;

    AndroidDatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    @Override
    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    @Override
    public void bindNumberOrNull(int index, Number value) {
        AndroidDatabase.bind(statement, index, value);
    }

    @Override
    public void bindStringOrNull(int index, String value) {
        AndroidDatabase.bind(statement, index, value);
    }

    /** Runs an INSERT; the row id of the new row. */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /** Runs an UPDATE or DELETE; the number of rows it changed. */
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void close() {
        statement.close();
    }
}
