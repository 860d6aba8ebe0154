/*
 * Maps Setting objects to rows of the metrics table for DBFlow. It holds the table and statement
 * SQL, binds Setting fields to statement parameters or ContentValues, and reads cursor rows back
 * into Setting fields. Dates pass through the DateConverter taken from the database holder, and
 * synced is stored as 1 or 0. The _id column is auto-incremented, so inserts omit it and
 * updateAutoIncrement writes the generated value back. Updates, deletes and existence checks then
 * match on that id.
 */
package com.garvimex.diagnostic.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.DateConverter;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.Date;

public final class SettingAdapter extends ModelAdapter {

    /**
     * Taken from the holder at construction. Every date bind and read goes through it, and
     * CREATED_AT reaches it through the registered adapter instance.
     */
    private final DateConverter dateConverter;

    @Override
    public final Class<Setting> getModelClass() {
        return Setting.class;
    }

    public static final Property<Integer> ID = new Property(Setting.class, "_id");
    public static final Property<String> NAME = new Property(Setting.class, "name");
    public static final Property<String> VALUE = new Property(Setting.class, "value");

    public static final Property<String> EXTRAS = new Property(Setting.class, "extras");
    /**
     * The converter is looked up on demand from the adapter FlowManager holds for the table. This
     * static field is created when the class loads, before any SettingAdapter constructor has run.
     */
    public static final TypeConvertedProperty<Long, Date> CREATED_AT = new TypeConvertedProperty<Long, Date>(Setting.class, "created_at", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public final TypeConverter getTypeConverter(Class<?> table) {
            return ((SettingAdapter) FlowManager.getInstanceAdapter(table)).dateConverter;
        }
    });

    public static final Property<Boolean> SYNCED = new Property(Setting.class, "synced");
    public static final Property<String> TYPE = new Property(Setting.class, "type");
    public static final Property<String> APP_ID = new Property(Setting.class, "appId");

    /**
     * quoteIfNeeded lets both name and `name` match the same case. Any other column name throws
     * IllegalArgumentException instead of returning null.
     */
    @Override
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`_id`": {
                return ID;
            }
            case "`name`": {
                return NAME;
            }
            case "`value`": {
                return VALUE;
            }
            case "`extras`": {
                return EXTRAS;
            }
            case "`created_at`": {
                return CREATED_AT;
            }
            case "`synced`": {
                return SYNCED;
            }
            case "`type`": {
                return TYPE;
            }
            case "`appId`": {
                return APP_ID;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
            }
        }
    }

    /**
     * Listed in the same order as the columns in the creation SQL and the compiled-statement SQL.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{ID, NAME, VALUE, EXTRAS, CREATED_AT, SYNCED, TYPE, APP_ID};

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    public SettingAdapter(DatabaseHolder databaseHolder, DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
        dateConverter = (DateConverter) databaseHolder.getTypeConverterForClass(Date.class);
    }

    /**
     * Declares eight columns with _id as the autoincrement primary key. IF NOT EXISTS leaves an
     * existing table unchanged.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `metrics`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `value` TEXT, `extras` TEXT, `created_at` TEXT, `synced` INTEGER, `type` TEXT, `appId` TEXT)";
    }

    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `metrics`(`_id`,`name`,`value`,`extras`,`created_at`,`synced`,`type`,`appId`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`metrics`";
    }

    @Override
    public final Number getAutoIncrementingId(Object model) {
        Setting setting = (Setting) model;
        return setting.id;
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "_id";
    }

    /**
     * Binds only the id, matching the single placeholder of getDeleteStatementQuery.
     */
    @Override
    public final void bindToDeleteStatement(DatabaseStatement deleteStatement, Object model) {
        deleteStatement.bindLong(1, ((Setting) model).id);
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `metrics` WHERE `_id`=?";
    }

    /**
     * Binds nine parameters: the id at 1 to set _id and again at 9 for the WHERE clause. Both
     * positions must stay in step with getUpdateStatementQuery.
     */
    @Override
    public final void bindToUpdateStatement(DatabaseStatement updateStatement, Object model) {
        Setting setting = (Setting) model;
        updateStatement.bindLong(1, setting.id);
        updateStatement.bindStringOrNull(2, setting.name);
        updateStatement.bindStringOrNull(3, setting.value);
        updateStatement.bindStringOrNull(4, setting.extras);
        updateStatement.bindNumberOrNull(5, setting.createdAt != null ? dateConverter.getDBValue(setting.createdAt) : null);
        updateStatement.bindLong(6, (long) (setting.synced ? 1 : 0));
        updateStatement.bindStringOrNull(7, setting.type);
        updateStatement.bindStringOrNull(8, setting.appId);
        updateStatement.bindLong(9, setting.id);
    }

    @Override
    public final String getUpdateStatementQuery() {
        return "UPDATE `metrics` SET `_id`=?,`name`=?,`value`=?,`extras`=?,`created_at`=?,`synced`=?,`type`=?,`appId`=? WHERE `_id`=?";
    }

    /**
     * Binds the seven non-id columns at start+1 through start+7. With start 0, name lands at 1 and
     * appId at 7; with start 1, they land at 2 and 8. A null createdAt is bound as SQL null rather
     * than converted.
     */
    private void bindValues(DatabaseStatement databaseStatement, Setting model, int start) {
        databaseStatement.bindStringOrNull(start + 1, model.name);
        databaseStatement.bindStringOrNull(start + 2, model.value);
        databaseStatement.bindStringOrNull(start + 3, model.extras);
        databaseStatement.bindNumberOrNull(start + 4, model.createdAt != null ? dateConverter.getDBValue(model.createdAt) : null);
        databaseStatement.bindLong(start + 5, (long) (model.synced ? 1 : 0));
        databaseStatement.bindStringOrNull(start + 6, model.type);
        databaseStatement.bindStringOrNull(start + 7, model.appId);
    }

    /**
     * Fills the eight-parameter compiled statement: id at 1, then the remaining columns shifted by
     * one to positions 2 through 8.
     */
    @Override
    public final void bindToStatement(DatabaseStatement databaseStatement, Object model) {
        Setting setting = (Setting) model;
        databaseStatement.bindLong(1, setting.id);
        bindValues(databaseStatement, setting, 1);
    }

    /**
     * Matches the seven-parameter insert query, which leaves out _id so the database assigns it.
     * start is the offset before the first parameter.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, Object model, int start) {
        Setting setting = (Setting) model;
        bindValues(databaseStatement, setting, start);
    }

    @Override
    public final String getInsertStatementQuery() {
        return "INSERT INTO `metrics`(`name`,`value`,`extras`,`created_at`,`synced`,`type`,`appId`) VALUES (?,?,?,?,?,?,?)";
    }

    /**
     * getColumnIndex returns -1 for an absent column. A missing or null created_at is therefore
     * passed to the converter as null, and a missing or null synced becomes false. The other
     * columns use the OrDefault getters.
     */
    @Override
    public final void loadFromCursor(FlowCursor cursor, Object model) {
        Setting setting = (Setting) model;
        setting.id = cursor.getIntOrDefault("_id");
        setting.name = cursor.getStringOrDefault("name");
        setting.value = cursor.getStringOrDefault("value");
        setting.extras = cursor.getStringOrDefault("extras");
        int index_createdAt = cursor.getColumnIndex("created_at");
        if (index_createdAt != -1 && !cursor.isNull(index_createdAt)) {
            setting.createdAt = dateConverter.getModelValue(Long.valueOf(cursor.getLong(index_createdAt)));
        } else {
            setting.createdAt = dateConverter.getModelValue(null);
        }
        int index_synced = cursor.getColumnIndex("synced");
        if (index_synced != -1 && !cursor.isNull(index_synced)) {
            setting.synced = cursor.getBoolean(index_synced);
        } else {
            setting.synced = false;
        }
        setting.type = cursor.getStringOrDefault("type");
        setting.appId = cursor.getStringOrDefault("appId");
    }

    /**
     * An id of 0 or less short-circuits to false without querying, so a Setting that was never
     * saved is treated as new. Otherwise it counts the rows whose _id matches.
     */
    @Override
    public final boolean exists(Object model, DatabaseWrapper wrapper) {
        Setting setting = (Setting) model;
        return setting.id > 0 && SQLite.selectCountOf().from(Setting.class).where(new SQLOperator[]{createPrimaryConditionClause(setting)}).hasData(wrapper);
    }

    private static OperatorGroup createPrimaryConditionClause(Setting model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(ID.eq(model.id));
        return clause;
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Object model) {
        return createPrimaryConditionClause((Setting) model);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Object model) {
        putValues(values, (Setting) model);
    }

    /**
     * Unlike bindToInsertValues, this also puts _id. The keys keep the backtick quoting used in
     * the SQL.
     */
    @Override
    public final void bindToContentValues(ContentValues values, Object model) {
        Setting setting = (Setting) model;
        values.put("`_id`", setting.id);
        putValues(values, setting);
    }

    private void putValues(ContentValues values, Setting model) {
        values.put("`name`", model.name);
        values.put("`value`", model.value);
        values.put("`extras`", model.extras);
        // Uses the same conversion as bindValues: createdAt goes through the converter when set,
        // otherwise the column is put as null, and synced becomes 1 or 0.
        values.put("`created_at`", model.createdAt != null ? dateConverter.getDBValue(model.createdAt) : null);
        values.put("`synced`", model.synced ? 1 : 0);
        values.put("`type`", model.type);
        values.put("`appId`", model.appId);
    }

    /**
     * Writes the database-generated id back into the model after insert, narrowed to int with
     * intValue.
     */
    @Override
    public final void updateAutoIncrement(Object model, Number id) {
        Setting setting = (Setting) model;
        setting.id = id.intValue();
    }

    @Override
    public final Object newInstance() {
        return new Setting();
    }
}
