/*
 * DBFlow adapter that maps Setting objects to the `metrics` SQLite table, keyed by an
 * autoincrement `_id`. Static properties name each column for typed queries, and a DateConverter
 * fetched from the database holder turns createdAt into a number on write and back on read. Insert
 * binds leave `_id` out so SQLite assigns it, and updateAutoIncrement then stores that id on the
 * model. Update and delete find the row by `_id`.
 */
package com.garnenex.diagnostic.data.model;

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

public final class Setting_Table extends ModelAdapter<Setting> {
  public static final Property<Integer> _id =
      new Property<Integer>(Setting.class, "_id");

  public static final Property<String> name =
      new Property<String>(Setting.class, "name");

  public static final Property<String> value =
      new Property<String>(Setting.class, "value");

  public static final Property<String> extras =
      new Property<String>(Setting.class, "extras");

  /**
   * The converter is looked up through the adapter instance for the table, because this static
   * property cannot reach the instance field directly.
   */
  public static final TypeConvertedProperty<Long, Date> created_at =
      new TypeConvertedProperty<Long, Date>(Setting.class, "created_at", true, new TypeConvertedProperty.TypeConverterGetter() {
        @Override
        public final TypeConverter getTypeConverter(Class<?> table) {
          return ((Setting_Table)FlowManager.getInstanceAdapter(table)).global_typeConverterDateConverter;
        }
      });

  public static final Property<Boolean> synced =
      new Property<Boolean>(Setting.class, "synced");

  public static final Property<String> type =
      new Property<String>(Setting.class, "type");

  public static final Property<String> sha1 =
      new Property<String>(Setting.class, "sha1");

  /**
   * Same column order as the creation and insert queries.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{_id,name,value,extras,created_at,synced,type,sha1};

  private final DateConverter global_typeConverterDateConverter;

  public Setting_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The database holder supplies the Date conversion, and every createdAt read and write goes
    // through this converter.
    global_typeConverterDateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<Setting> getModelClass() {
    return Setting.class;
  }

  @Override
  public final Setting newInstance() {
    return new Setting();
  }

  @Override
  public final Property getProperty(String $property) {
    // Column names are compared in backtick-quoted form after quoteIfNeeded, and an unmatched name
    // throws IllegalArgumentException.
    switch (QueryBuilder.quoteIfNeeded($property)) {
      case "`_id`":
        return _id;
      case "`name`":
        return name;
      case "`value`":
        return value;
      case "`extras`":
        return extras;
      case "`created_at`":
        return created_at;
      case "`synced`":
        return synced;
      case "`type`":
        return type;
      case "`sha1`":
        return sha1;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(Setting model, Number id) {
    // Stores the key assigned on insert, narrowed to int, so that exists, update and delete can
    // find the row.
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(Setting model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "_id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, Setting model) {
    // Leaves `_id` out so the database assigns it. createdAt goes through the converter only when
    // set and is stored as null otherwise, and synced becomes 1 or 0.
    values.put("`name`", model.getName());
    values.put("`value`", model.getValue());
    values.put("`extras`", model.getExtras());
    values.put("`created_at`", (model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null));
    values.put("`synced`", model.getSynced() ? 1 : 0);
    values.put("`type`", model.getType());
    values.put("`sha1`", model.getSha1());
  }

  @Override
  public final void bindToContentValues(ContentValues values, Setting model) {
    // Adds the current id to the insert values, for writes that must keep the existing key.
    values.put("`_id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, Setting model,
      int start) {
    // Positions are offset by start. With start 0 they fill the seven placeholders of the insert
    // query; bindToStatement passes 1, which shifts them to 2..8 after the id.
    statement.bindStringOrNull(1 + start, model.getName());
    statement.bindStringOrNull(2 + start, model.getValue());
    statement.bindStringOrNull(3 + start, model.getExtras());
    statement.bindNumberOrNull(4 + start, model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindLong(5 + start, model.getSynced() ? 1L : 0L);
    statement.bindStringOrNull(6 + start, model.getType());
    statement.bindStringOrNull(7 + start, model.getSha1());
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, Setting model) {
    // Position 1 holds `_id` in the compiled insert query, so the remaining seven columns are
    // bound from position 2.
    statement.bindLong(1 , model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, Setting model) {
    // The update query sets all eight columns and then filters on `_id`, so the id is bound twice,
    // at 1 and at 9.
    statement.bindLong(1 , model.getId());
    statement.bindStringOrNull(2 , model.getName());
    statement.bindStringOrNull(3 , model.getValue());
    statement.bindStringOrNull(4 , model.getExtras());
    statement.bindNumberOrNull(5 , model.getCreatedAt() != null ? global_typeConverterDateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindLong(6 , model.getSynced() ? 1L : 0L);
    statement.bindStringOrNull(7 , model.getType());
    statement.bindStringOrNull(8 , model.getSha1());
    statement.bindLong(9 , model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, Setting model) {
    statement.bindLong(1 , model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, Setting model) {
    // The OrDefault getters supply a default value when a column is absent or null.
    model.setId(cursor.getIntOrDefault("_id"));
    model.setName(cursor.getStringOrDefault("name"));
    model.setValue(cursor.getStringOrDefault("value"));
    model.setExtras(cursor.getStringOrDefault("extras"));
    // getColumnIndex returns -1 for a missing column. In that case, or for an SQL NULL, the
    // converter receives null instead of a stored number.
    int index_created_at = cursor.getColumnIndex("created_at");
    if (index_created_at != -1 && !cursor.isNull(index_created_at)) {
      model.setCreatedAt(global_typeConverterDateConverter.getModelValue(Long.valueOf(cursor.getLong(index_created_at))));
    } else {
      model.setCreatedAt(global_typeConverterDateConverter.getModelValue(null));
    }
    int index_synced = cursor.getColumnIndex("synced");
    // A missing or NULL synced column reads as false.
    if (index_synced != -1 && !cursor.isNull(index_synced)) {
      model.setSynced(cursor.getBoolean(index_synced));
    } else {
      model.setSynced(false);
    }
    model.setType(cursor.getStringOrDefault("type"));
    model.setSha1(cursor.getStringOrDefault("sha1"));
  }

  @Override
  public final boolean exists(Setting model, DatabaseWrapper wrapper) {
    // An id of 0 or below means the model was never inserted, so the count query is skipped and
    // false is returned.
    return model.getId() > 0 && SQLite.selectCountOf().from(Setting.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(Setting model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(_id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getTableName() {
    // Backticks keep the table name quoted in the generated SQL.
    return "`metrics`";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `metrics`(`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `name` TEXT, `value` TEXT, `extras` TEXT, `created_at` TEXT, `synced` INTEGER, `type` TEXT, `sha1` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `metrics`(`name`,`value`,`extras`,`created_at`,`synced`,`type`,`sha1`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Eight placeholders with `_id` first, matching bindToStatement.
    return "INSERT INTO `metrics`(`_id`,`name`,`value`,`extras`,`created_at`,`synced`,`type`,`sha1`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // Nine placeholders: the eight column values followed by the `_id` in the WHERE clause,
    // matching bindToUpdateStatement.
    return "UPDATE `metrics` SET `_id`=?,`name`=?,`value`=?,`extras`=?,`created_at`=?,`synced`=?,`type`=?,`sha1`=? WHERE `_id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    // Deletes by `_id` alone, which bindToDeleteStatement binds.
    return "DELETE FROM `metrics` WHERE `_id`=?";
  }
}
