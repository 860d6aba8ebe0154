/*
 * Stand-in for DBFlow's Where (com.raizlabs.android.dbflow.sql.language.Where); it also serves as DBFlow's
 * From, which the app reaches but never names (its where starts the conditions, Where's and adds one). One
 * SELECT, SELECT COUNT, DELETE or UPDATE on a table, with its conditions (joined by AND), order and limit;
 * every value is bound as a parameter when it runs on the table's database.
 */
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.AndroidDatabase;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Where<T> {

    static final int SELECT = 0;
    static final int COUNT = 1;
    static final int DELETE = 2;
    static final int UPDATE = 3;

    private final int kind;
    private final Class<T> table;
    private final IProperty[] columns;
    private final List<SQLOperator> assignments;
    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> orderBy = new ArrayList<>();
    private int limit = -1;

    Where(int kind, Class<T> table, IProperty[] columns, List<SQLOperator> assignments) {
        this.kind = kind;
        this.table = table;
        this.columns = columns;
        this.assignments = assignments;
    }

    /** Adds conditions, joined by AND. */
    public Where<T> where(SQLOperator... conditions) {
        this.conditions.addAll(Arrays.asList(conditions));
        return this;
    }

    /** Adds a condition, joined by AND. */
    public Where<T> and(SQLOperator condition) {
        return where(condition);
    }

    /** Orders the rows by the column. */
    public Where<T> orderBy(IProperty property, boolean ascending) {
        orderBy.add(property.getQuery() + (ascending ? " ASC" : " DESC"));
        return this;
    }

    /** Limits the number of rows. */
    public Where<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The matching rows as models. */
    public List<T> queryList() {
        Cursor cursor = database().query(sql(), args());
        List<T> models = new ArrayList<>();
        try {
            ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
            FlowCursor flowCursor = new FlowCursor(cursor);
            while (flowCursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(flowCursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** The first matching row as a model, or null. */
    public T querySingle() {
        if (limit < 0) {
            limit = 1;
        }
        List<T> models = queryList();
        return models.isEmpty() ? null : models.get(0);
    }

    /** The number of matching rows. */
    public long count() {
        return count(database());
    }

    /** Whether any row matches, on the given database. */
    public boolean hasData(DatabaseWrapper wrapper) {
        return count((AndroidDatabase) wrapper) > 0;
    }

    /** Runs the DELETE or UPDATE. */
    public void execute() {
        if (kind == DELETE || kind == UPDATE) {
            database().updateOrDelete(sql(), args());
        } else {
            database().query(sql(), args()).close();
        }
    }

    private long count(AndroidDatabase database) {
        String sql = kind == COUNT ? sql() : "SELECT COUNT(*) FROM (" + sql() + ")";
        return database.queryForLong(sql, args());
    }

    private AndroidDatabase database() {
        return (AndroidDatabase) FlowManager.getDatabaseForTable(table).getWritableDatabase();
    }

    private List<Object> args() {
        List<Object> args = new ArrayList<>();
        render(args);
        return args;
    }

    private String sql() {
        return render(new ArrayList<>());
    }

    private String render(List<Object> args) {
        StringBuilder query = new StringBuilder();
        String tableName = FlowManager.getTableName(table);
        switch (kind) {
            case COUNT:
                query.append("SELECT COUNT(*) FROM ").append(tableName);
                break;
            case DELETE:
                query.append("DELETE FROM ").append(tableName);
                break;
            case UPDATE:
                query.append("UPDATE ").append(tableName).append(" SET ");
                for (int index = 0; index < assignments.size(); index++) {
                    if (index > 0) {
                        query.append(',');
                    }
                    assignments.get(index).appendConditionToQuery(query, args);
                }
                break;
            default:
                query.append("SELECT ");
                if (columns.length == 0) {
                    query.append('*');
                }
                for (int index = 0; index < columns.length; index++) {
                    query.append(index > 0 ? "," : "").append(columns[index].getQuery());
                }
                query.append(" FROM ").append(tableName);
                break;
        }
        for (int index = 0; index < conditions.size(); index++) {
            query.append(index == 0 ? " WHERE " : " AND ");
            conditions.get(index).appendConditionToQuery(query, args);
        }
        for (int index = 0; index < orderBy.size(); index++) {
            query.append(index == 0 ? " ORDER BY " : ",").append(orderBy.get(index));
        }
        if (limit >= 0) {
            query.append(" LIMIT ").append(limit);
        }
        return query.toString();
    }

    static List<SQLOperator> list(SQLOperator... items) {
        return Collections.unmodifiableList(new ArrayList<>(Arrays.asList(items)));
    }
}
