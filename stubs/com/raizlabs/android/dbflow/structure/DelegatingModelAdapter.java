/*
 * Part of the DBFlow stand-in (no DBFlow counterpart): a ModelAdapter (real name) that forwards to an
 * adapter generated under the obfuscated name (structure.d), so FlowManager.getModelAdapter can hand out
 * the adapter of any registered table.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DelegatingModelAdapter<T> extends ModelAdapter<T> {

    private final d<T> adapter;

    public DelegatingModelAdapter(d<T> adapter) {
        super((DatabaseDefinition) adapter.getDatabaseDefinition());
        this.adapter = adapter;
    }

    @Override
    public Class<T> getModelClass() {
        return adapter.getModelClass();
    }

    @Override
    public T newInstance() {
        return adapter.newInstance();
    }

    @Override
    public String getTableName() {
        return adapter.getTableName();
    }

    @Override
    public Property getProperty(String columnName) {
        return adapter.getProperty(columnName);
    }

    @Override
    public IProperty[] getAllColumnProperties() {
        return adapter.getAllColumnProperties();
    }

    @Override
    public String getCreationQuery() {
        return adapter.getCreationQuery();
    }

    @Override
    public String getCompiledStatementQuery() {
        return adapter.getCompiledStatementQuery();
    }

    @Override
    public String getInsertStatementQuery() {
        return adapter.getInsertStatementQuery();
    }

    @Override
    public String getUpdateStatementQuery() {
        return adapter.getUpdateStatementQuery();
    }

    @Override
    public String getDeleteStatementQuery() {
        return adapter.getDeleteStatementQuery();
    }

    @Override
    public void bindToInsertValues(ContentValues values, T model) {
        adapter.bindToInsertValues(values, model);
    }

    @Override
    public void bindToContentValues(ContentValues values, T model) {
        adapter.bindToContentValues(values, model);
    }

    @Override
    public void bindToInsertStatement(DatabaseStatement statement, T model, int start) {
        adapter.bindToInsertStatement(statement, model, start);
    }

    @Override
    public void bindToStatement(DatabaseStatement statement, T model) {
        adapter.bindToStatement(statement, model);
    }

    @Override
    public void bindToUpdateStatement(DatabaseStatement statement, T model) {
        adapter.bindToUpdateStatement(statement, model);
    }

    @Override
    public void bindToDeleteStatement(DatabaseStatement statement, T model) {
        adapter.bindToDeleteStatement(statement, model);
    }

    @Override
    public void loadFromCursor(FlowCursor cursor, T model) {
        adapter.loadFromCursor(cursor, model);
    }

    @Override
    public boolean exists(T model, DatabaseWrapper wrapper) {
        return adapter.exists(model, wrapper);
    }

    @Override
    public OperatorGroup getPrimaryConditionClause(T model) {
        return adapter.getPrimaryConditionClause(model);
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return adapter.getAutoIncrementingColumnName();
    }

    @Override
    public Number getAutoIncrementingId(T model) {
        return adapter.getAutoIncrementingId(model);
    }

    @Override
    public void updateAutoIncrement(T model, Number id) {
        adapter.updateAutoIncrement(model, id);
    }
}
