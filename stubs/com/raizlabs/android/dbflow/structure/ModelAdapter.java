/*
 * Stand-in for DBFlow's ModelAdapter (com.raizlabs.android.dbflow.structure.ModelAdapter) under its real
 * name, for the app's generated tables that bind through the real-named DatabaseStatement, FlowCursor and
 * DatabaseWrapper. Those members are reached from the obfuscated form (d), which runs the work.
 */
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;
import com.raizlabs.android.dbflow.structure.database.g;
import com.raizlabs.android.dbflow.structure.database.i;
import com.raizlabs.android.dbflow.structure.database.j;

public abstract class ModelAdapter<T> extends d<T> {

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    // The stand-in's statements, cursors and databases are always the real-named kinds.

    @Override
    public final void bindToInsertStatement(g statement, T model, int start) {
        bindToInsertStatement((DatabaseStatement) statement, model, start);
    }

    @Override
    public final void bindToStatement(g statement, T model) {
        bindToStatement((DatabaseStatement) statement, model);
    }

    @Override
    public final void bindToUpdateStatement(g statement, T model) {
        bindToUpdateStatement((DatabaseStatement) statement, model);
    }

    @Override
    public final void bindToDeleteStatement(g statement, T model) {
        bindToDeleteStatement((DatabaseStatement) statement, model);
    }

    @Override
    public final void loadFromCursor(j cursor, T model) {
        loadFromCursor((FlowCursor) cursor, model);
    }

    @Override
    public final boolean exists(T model, i wrapper) {
        return exists(model, (DatabaseWrapper) wrapper);
    }
}
