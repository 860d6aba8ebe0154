/*
 * Maps AppUpdateStatus objects to the SQLite table `app_update_status` for the DBFlow ModelAdapter
 * base class, which calls these methods to create the table, bind statements and read rows. The
 * two columns keep the same order, id then packageName, in every SQL string and binder. Rows are
 * found by id, while packageName carries a uniqueness constraint.
 */
package com.garnenex.appinventory.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class AppUpdateStatus_Table extends ModelAdapter<AppUpdateStatus> {
    public static final Property<Integer> id;
    /**
     * Unlike the android_app columns, this column name is camelCase, matching the model field and
     * AppUpdateStatus.PACKAGE_NAME.
     */
    public static final Property<String> packageName;
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        id = new Property<>(AppUpdateStatus.class, "id");
        packageName = new Property<>(AppUpdateStatus.class, "packageName");
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, packageName};
    }

    public AppUpdateStatus_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<AppUpdateStatus> getModelClass() {
        return AppUpdateStatus.class;
    }

    public final AppUpdateStatus newInstance() {
        return new AppUpdateStatus();
    }

    /**
     * Quotes the name before matching, so "packageName" and "`packageName`" both resolve, while
     * "package_name" throws IllegalArgumentException.
     */
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`packageName`":
                return packageName;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    public final void updateAutoIncrement(AppUpdateStatus model, Number id) {
        model.id = id.intValue();
    }

    public final Number getAutoIncrementingId(AppUpdateStatus model) {
        return model.id;
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Leaves out id so that SQLite assigns it on insert.
     */
    public final void bindToInsertValues(ContentValues values, AppUpdateStatus model) {
        values.put("`packageName`", model.packageName);
    }

    public final void bindToContentValues(ContentValues values, AppUpdateStatus model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    public final void bindToInsertStatement(DatabaseStatement statement, AppUpdateStatus model, int start) {
        statement.bindStringOrNull(start + 1, model.packageName);
    }

    /**
     * Puts id at 1 and packageName at 2 for getCompiledStatementQuery; bindToInsertStatement with
     * start 1 supplies position 2.
     */
    public final void bindToStatement(DatabaseStatement statement, AppUpdateStatus model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Binds id at 1 for SET and at 3 for WHERE with the same value, so the row keeps its key while
     * packageName changes.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, AppUpdateStatus model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.packageName);
        statement.bindLong(3, model.id);
    }

    public final void bindToDeleteStatement(DatabaseStatement statement, AppUpdateStatus model) {
        statement.bindLong(1, model.id);
    }

    public final void loadFromCursor(FlowCursor cursor, AppUpdateStatus model) {
        model.id = cursor.getIntOrDefault("id");
        model.packageName = cursor.getStringOrDefault("packageName");
    }

    /**
     * Returns false for an id of 0 or below without running a query.
     */
    public final boolean exists(AppUpdateStatus model, DatabaseWrapper wrapper) {
        return model.id > 0 && SQLite.selectCountOf().from(AppUpdateStatus.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
    }

    public final OperatorGroup getPrimaryConditionClause(AppUpdateStatus model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Integer.valueOf(model.id)));
        return clause;
    }

    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    public final String getCompiledStatementQuery() {
        return "INSERT INTO `app_update_status`(`id`,`packageName`) VALUES (?,?)";
    }

    public final String getCreationQuery() {
        // UNIQUE ON CONFLICT FAIL makes an insert, or an update, to a packageName already stored
        // fail with a constraint error instead of adding a second row. Several NULL packageNames
        // are still allowed, because SQLite UNIQUE treats NULLs as distinct.
        return "CREATE TABLE IF NOT EXISTS `app_update_status`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `packageName` TEXT UNIQUE ON CONFLICT FAIL)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `app_update_status` WHERE `id`=?";
    }

    public final String getInsertStatementQuery() {
        // Single placeholder, bound by bindToInsertStatement at start 0.
        return "INSERT INTO `app_update_status`(`packageName`) VALUES (?)";
    }

    public final String getTableName() {
        return "`app_update_status`";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `app_update_status` SET `id`=?,`packageName`=? WHERE `id`=?";
    }
}
