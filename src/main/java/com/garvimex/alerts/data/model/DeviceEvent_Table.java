package com.garvimex.alerts.data.model;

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

/**
 * DBFlow adapter mapping DeviceEvent to the `device_events` table. The column order (id, type, value,
 * created_at, last_synced_at, in_snapshot) is the one DataAccess.DeviceEventIdMigration copies rows in.
 */
public final class DeviceEvent_Table extends ModelAdapter<DeviceEvent> {
  public final static Property<Integer> id = new Property<>(DeviceEvent.class, DeviceEvent.COLUMN_ID);
  public final static Property<String> type = new Property<>(DeviceEvent.class, DeviceEvent.COLUMN_TYPE);
  public final static Property<String> value = new Property<>(DeviceEvent.class, DeviceEvent.COLUMN_VALUE);
  public final static TypeConvertedProperty<Long, Date> created_at = new TypeConvertedProperty<>(DeviceEvent.class, DeviceEvent.COLUMN_CREATED_AT, true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((DeviceEvent_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });
  public final static TypeConvertedProperty<Long, Date> last_synced_at = new TypeConvertedProperty<>(DeviceEvent.class, DeviceEvent.COLUMN_LAST_SYNCED_AT, true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((DeviceEvent_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });
  public final static Property<Boolean> in_snapshot = new Property<>(DeviceEvent.class, DeviceEvent.COLUMN_IN_SNAPSHOT);
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{id, type, value, created_at, last_synced_at, in_snapshot};
  private final DateConverter dateConverter;

  public DeviceEvent_Table(DatabaseHolder holder, DatabaseDefinition database) {
    super(database);
    dateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
  }

  @Override
  public final Class<DeviceEvent> getModelClass() {
    return DeviceEvent.class;
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `device_events` SET `id`=?,`type`=?,`value`=?,`created_at`=?,`last_synced_at`=?,`in_snapshot`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO `device_events`(`type`,`value`,`created_at`,`last_synced_at`,`in_snapshot`) VALUES (?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `device_events`(`id`,`type`,`value`,`created_at`,`last_synced_at`,`in_snapshot`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    return "CREATE TABLE IF NOT EXISTS `device_events`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `type` TEXT, `value` TEXT, `created_at` TEXT, `last_synced_at` TEXT, `in_snapshot` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`device_events`";
  }

  @Override
  public final DeviceEvent newInstance() {
    return new DeviceEvent();
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `device_events` WHERE `id`=?";
  }

  @Override
  public final Property getProperty(String columnName) {
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`type`":
        return type;
      case "`value`":
        return value;
      case "`created_at`":
        return created_at;
      case "`last_synced_at`":
        return last_synced_at;
      case "`in_snapshot`":
        return in_snapshot;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(DeviceEvent model, Number id) {
    model.setId(id.intValue());
  }

  @Override
  public final Number getAutoIncrementingId(DeviceEvent model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DeviceEvent model) {
    values.put("`type`", model.getType());
    values.put("`value`", model.getValue());
    values.put("`created_at`", model.getCreatedAt() != null ? dateConverter.getDBValue(model.getCreatedAt()) : null);
    values.put("`last_synced_at`", model.getLastSyncedAt() != null ? dateConverter.getDBValue(model.getLastSyncedAt()) : null);
    values.put("`in_snapshot`", model.isInSnapshot() ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, DeviceEvent model) {
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DeviceEvent model, int start) {
    statement.bindStringOrNull(1 + start, model.getType());
    statement.bindStringOrNull(2 + start, model.getValue());
    statement.bindNumberOrNull(3 + start, model.getCreatedAt() != null ? dateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindNumberOrNull(4 + start, model.getLastSyncedAt() != null ? dateConverter.getDBValue(model.getLastSyncedAt()) : null);
    statement.bindLong(5 + start, model.isInSnapshot() ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DeviceEvent model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DeviceEvent model) {
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.getType());
    statement.bindStringOrNull(3, model.getValue());
    statement.bindNumberOrNull(4, model.getCreatedAt() != null ? dateConverter.getDBValue(model.getCreatedAt()) : null);
    statement.bindNumberOrNull(5, model.getLastSyncedAt() != null ? dateConverter.getDBValue(model.getLastSyncedAt()) : null);
    statement.bindLong(6, model.isInSnapshot() ? 1L : 0L);
    statement.bindLong(7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DeviceEvent model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DeviceEvent model) {
    model.setId(cursor.getIntOrDefault(DeviceEvent.COLUMN_ID));
    model.setType(cursor.getStringOrDefault(DeviceEvent.COLUMN_TYPE));
    model.setValue(cursor.getStringOrDefault(DeviceEvent.COLUMN_VALUE));
    int loadIndex = cursor.getColumnIndex(DeviceEvent.COLUMN_CREATED_AT);
    if (loadIndex != -1 && !cursor.isNull(loadIndex)) {
      model.setCreatedAt(dateConverter.getModelValue(Long.valueOf(cursor.getLong(loadIndex))));
    } else {
      model.setCreatedAt(dateConverter.getModelValue(null));
    }
    loadIndex = cursor.getColumnIndex(DeviceEvent.COLUMN_LAST_SYNCED_AT);
    if (loadIndex != -1 && !cursor.isNull(loadIndex)) {
      model.setLastSyncedAt(dateConverter.getModelValue(Long.valueOf(cursor.getLong(loadIndex))));
    } else {
      model.setLastSyncedAt(dateConverter.getModelValue(null));
    }
    loadIndex = cursor.getColumnIndex(DeviceEvent.COLUMN_IN_SNAPSHOT);
    if (loadIndex != -1 && !cursor.isNull(loadIndex)) {
      model.setInSnapshot(cursor.getBoolean(loadIndex));
    } else {
      model.setInSnapshot(false);
    }
  }

  @Override
  public final boolean exists(DeviceEvent model, DatabaseWrapper wrapper) {
    return model.getId() > 0 && SQLite.selectCountOf().from(DeviceEvent.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DeviceEvent model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
