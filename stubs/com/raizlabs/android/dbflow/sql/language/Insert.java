/*
 * Stand-in for DBFlow's Insert (com.raizlabs.android.dbflow.sql.language.Insert), not named by the app:
 * an INSERT of one row given as ContentValues, each value bound as a parameter.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Insert<T> {

    private final Class<T> table;
    private String conflict = "";
    private ContentValues values = new ContentValues();

    Insert(Class<T> table) {
        this.table = table;
    }

    /** A row with the same key replaces the stored one. */
    public Insert<T> orReplace() {
        conflict = "OR REPLACE ";
        return this;
    }

    /** The columns and values of the row. */
    public Insert<T> columnValues(ContentValues values) {
        this.values = values;
        return this;
    }

    /** Runs the INSERT. */
    public void execute() {
        StringBuilder query = new StringBuilder("INSERT ").append(conflict).append("INTO ")
                .append(FlowManager.getTableName(table)).append('(');
        StringBuilder placeholders = new StringBuilder();
        List<Object> args = new ArrayList<>();
        for (Map.Entry<String, Object> entry : values.valueSet()) {
            if (!args.isEmpty()) {
                query.append(',');
                placeholders.append(',');
            }
            query.append(QueryBuilder.quoteIfNeeded(entry.getKey()));
            placeholders.append('?');
            args.add(entry.getValue());
        }
        query.append(") VALUES (").append(placeholders).append(')');
        ((AndroidDatabase) FlowManager.getDatabaseForTable(table).getWritableDatabase()).insert(query.toString(), args);
    }
}
