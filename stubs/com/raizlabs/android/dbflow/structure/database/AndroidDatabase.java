/*
 * Stand-in for DBFlow's AndroidDatabase (com.raizlabs.android.dbflow.structure.database.AndroidDatabase):
 * the DatabaseWrapper over an android.database.sqlite.SQLiteDatabase. Not named by the app; the stand-in's
 * queries and adapters run through it, with every value bound as a typed parameter.
 */
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

public final class AndroidDatabase implements DatabaseWrapper {

    private final SQLiteDatabase database;

    public AndroidDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    @Override
    public void execSQL(String sql) {
        database.execSQL(sql);
    }

    @Override
    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return database.rawQuery(sql, selectionArgs);
    }

    @Override
    public void beginTransaction() {
        database.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        database.endTransaction();
    }

    @Override
    public int getVersion() {
        return database.getVersion();
    }

    /** Compiles one statement for an adapter to bind and run. */
    public AndroidDatabaseStatement compileStatement(String sql) {
        return new AndroidDatabaseStatement(database.compileStatement(sql));
    }

    /** Runs a query with the arguments bound by type to its placeholders, in order. */
    public Cursor query(String sql, final List<Object> args) {
        return database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery query) {
                bindAll(query, args);
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
    }

    /** Runs a query whose single result is a number, such as a COUNT. */
    public long queryForLong(String sql, List<Object> args) {
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            bindAll(statement, args);
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    /** Runs an UPDATE or DELETE; the number of rows changed. */
    public int updateOrDelete(String sql, List<Object> args) {
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            bindAll(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /** Runs an INSERT; the row id of the new row. */
    public long insert(String sql, List<Object> args) {
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            bindAll(statement, args);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }

    static void bindAll(SQLiteProgram program, List<Object> args) {
        for (int index = 0; index < args.size(); index++) {
            bind(program, index + 1, args.get(index));
        }
    }

    /** Binds one value by its type: null, a flag as 1 or 0, a whole number, a real, else its text. */
    static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Boolean) {
            program.bindLong(index, ((Boolean) value) ? 1L : 0L);
        } else if (value instanceof Float || value instanceof Double) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else {
            program.bindString(index, value.toString());
        }
    }
}
