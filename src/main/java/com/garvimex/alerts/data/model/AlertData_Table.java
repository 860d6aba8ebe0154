/*
 * Maps AlertData to the SQLite table alerts for DBFlow. It declares one typed Property per column
 * for building queries and supplies the SQL for create, insert, update and delete. It also binds
 * model fields to statement parameters and ContentValues, and fills a model back from a cursor.
 * Code and state go through the alert converters, both dates go through DBFlow's DateConverter as
 * numbers, and expired is stored as 1 or 0. The column order code through expired is shared by the
 * SQL strings, ALL_COLUMN_PROPERTIES and every bind method, so adding or moving a column means
 * changing all of them together.
 */
package com.garvimex.alerts.data.model;

import android.content.ContentValues;

import com.garvimex.alerts.AlertCode;
import com.garvimex.alerts.AlertState;
import com.garvimex.base.data.converter.AlertCodeConverter;
import com.garvimex.base.data.converter.AlertStateConverter;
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

public final class AlertData_Table extends ModelAdapter<AlertData> {
  public final static Property<Long> id = new Property<>(
      AlertData.class,
      AlertData.COLUMN_ID);
  /**
   * The converter is fetched at query time from the adapter FlowManager holds for the table,
   * because a static field cannot reach the instance converters set in the constructor.
   */
  public final static TypeConvertedProperty<String, AlertCode> code = new TypeConvertedProperty<>(AlertData.class, AlertData.COLUMN_CODE, true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((AlertData_Table)FlowManager.getInstanceAdapter(table)).alertCodeConverter;
    }
  });
  public final static Property<Integer> priority = new Property<>(AlertData.class, AlertData.COLUMN_PRIORITY);
  public final static Property<String> data = new Property<>(AlertData.class, AlertData.COLUMN_DATA);
  public final static Property<String> message = new Property<>(AlertData.class, AlertData.COLUMN_MESSAGE);
  public final static Property<String> action_url = new Property<>(AlertData.class, AlertData.COLUMN_ACTION_URL);
  public final static Property<String> title = new Property<>(AlertData.class, AlertData.COLUMN_TITLE);
  public final static TypeConvertedProperty<String, AlertState> state = new TypeConvertedProperty<>(AlertData.class, AlertData.COLUMN_STATE, true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((AlertData_Table)FlowManager.getInstanceAdapter(table)).stateConverter;
    }
  });
  public final static Property<String> instance_id = new Property<>(AlertData.class, AlertData.COLUMN_INSTANCE_ID);
  public final static Property<Integer> notification_code = new Property<>(AlertData.class, AlertData.COLUMN_NOTIFICATION_CODE);
  /**
   * Both date properties share the one DateConverter taken from the database holder.
   */
  public final static TypeConvertedProperty<Long, Date> notified_at = new TypeConvertedProperty<>(AlertData.class, AlertData.COLUMN_NOTIFIED_AT, true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((AlertData_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });
  public final static TypeConvertedProperty<Long, Date> created_at = new TypeConvertedProperty<>(AlertData.class, AlertData.COLUMN_CREATED_AT, true, new TypeConvertedProperty.TypeConverterGetter() {
    @Override
    public TypeConverter getTypeConverter(Class<?> table) {
      return ((AlertData_Table)FlowManager.getInstanceAdapter(table)).dateConverter;
    }
  });
  public final static Property<Boolean> expired = new Property<>(AlertData.class, AlertData.COLUMN_EXPIRED);
  public final static IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{
      id, code, priority, data, message, action_url, title, state, instance_id, notification_code, notified_at, created_at, expired};
  private final DateConverter dateConverter;
  private final AlertCodeConverter alertCodeConverter;
  private final AlertStateConverter stateConverter = new AlertStateConverter();

  /**
   * Takes the converters registered for Date and AlertCode; the casts throw ClassCastException if
   * another converter type is registered for those classes.
   */
  public AlertData_Table(DatabaseHolder holder, DatabaseDefinition database) {
    super(database);
    dateConverter = (DateConverter)holder.getTypeConverterForClass(Date.class);
    alertCodeConverter = (AlertCodeConverter)holder.getTypeConverterForClass(AlertCode.class);
  }

  @Override
  public final Class<AlertData> getModelClass() {
    return AlertData.class;
  }

  @Override
  public final String getUpdateStatementQuery() {
    // id appears twice, in the SET list at position 1 and in the WHERE at position 14, matching
    // bindToUpdateStatement.
    return "UPDATE `alerts` SET `id`=?,`code`=?,`priority`=?,`data`=?,`message`=?,`action_url`=?,`title`=?,`state`=?,`instance_id`=?,`notification_code`=?,`notified_at`=?,`created_at`=?,`expired`=? WHERE `id`=?";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves out id so AUTOINCREMENT assigns it; parameters 1 to 12 are filled by
    // bindToInsertStatement with start 0.
    return "INSERT INTO `alerts`(`code`,`priority`,`data`,`message`,`action_url`,`title`,`state`,`instance_id`,`notification_code`,`notified_at`,`created_at`,`expired`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id as parameter 1; bindToStatement binds it and then shifts the other twelve
    // columns to positions 2 to 13.
    return "INSERT INTO `alerts`(`id`,`code`,`priority`,`data`,`message`,`action_url`,`title`,`state`,`instance_id`,`notification_code`,`notified_at`,`created_at`,`expired`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // With AUTOINCREMENT, SQLite assigns ids from 1 upward and does not reuse them, which is what
    // lets exists treat 0 as unsaved.
    return "CREATE TABLE IF NOT EXISTS `alerts`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `code` TEXT, `priority` INTEGER, `data` TEXT, `message` TEXT, `action_url` TEXT, `title` TEXT, `state` TEXT, `instance_id` TEXT, `notification_code` INTEGER, `notified_at` TEXT, `created_at` TEXT, `expired` INTEGER)";
  }

  @Override
  public final String getTableName() {
    return "`alerts`";
  }

  @Override
  public final AlertData newInstance() {
    return new AlertData();
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `alerts` WHERE `id`=?";
  }

  @Override
  public final Property getProperty(String columnName) {
    // quoteIfNeeded adds backticks when they are missing, so "state" and "`state`" both resolve to
    // the state property; any other name throws IllegalArgumentException.
    switch(QueryBuilder.quoteIfNeeded(columnName)) {
      case "`id`":
        return id;
      case "`code`":
        return code;
      case "`priority`":
        return priority;
      case "`data`":
        return data;
      case "`message`":
        return message;
      case "`action_url`":
        return action_url;
      case "`title`":
        return title;
      case "`state`":
        return state;
      case "`instance_id`":
        return instance_id;
      case "`notification_code`":
        return notification_code;
      case "`notified_at`":
        return notified_at;
      case "`created_at`":
        return created_at;
      case "`expired`":
        return expired;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(AlertData model, Number id) {
    // Writes the row id generated by the insert back into the model, so later updates and deletes
    // target that row.
    model.setId(id.longValue() );
  }

  @Override
  public final Number getAutoIncrementingId(AlertData model) {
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
  public final void bindToInsertValues(ContentValues values, AlertData model) {
    // A null code or state is stored as NULL without calling the converter.
    values.put("`code`", model.code != null ? AlertCodeConverter.toDbValue(model.code) : null);
    values.put("`priority`", model.priority);
    values.put("`data`", model.data);
    values.put("`message`", model.message);
    values.put("`action_url`", model.actionUrl);
    values.put("`title`", model.title);
    values.put("`state`", model.state != null ? AlertStateConverter.toDbValue(model.state) : null);
    values.put("`instance_id`", model.instanceId);
    values.put("`notification_code`", model.notificationCode);
    // A null date stays NULL; otherwise the converter's numeric value is stored.
    values.put("`notified_at`", model.lastNotified != null ? dateConverter.getDBValue(model.lastNotified) : null);
    values.put("`created_at`", model.createdAt != null ? dateConverter.getDBValue(model.createdAt) : null);
    values.put("`expired`", model.isExpired ? 1 : 0);
  }

  @Override
  public final void bindToContentValues(ContentValues values, AlertData model) {
    // Puts id first and then the same twelve columns as an insert, for writes that must carry the
    // existing key.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AlertData model, int start) {
    // Positions are offset by start: 0 for the insert without id, and 1 when bindToStatement has
    // already bound id. For example, with start 1, code lands at position 2 and expired at 13.
    statement.bindStringOrNull(1 + start, model.code != null ? AlertCodeConverter.toDbValue(model.code) : null);
    statement.bindNumberOrNull(2 + start, model.priority);
    statement.bindStringOrNull(3 + start, model.data);
    statement.bindStringOrNull(4 + start, model.message);
    statement.bindStringOrNull(5 + start, model.actionUrl);
    statement.bindStringOrNull(6 + start, model.title);
    statement.bindStringOrNull(7 + start, model.state != null ? AlertStateConverter.toDbValue(model.state) : null);
    statement.bindStringOrNull(8 + start, model.instanceId);
    statement.bindNumberOrNull(9 + start, model.notificationCode);
    statement.bindNumberOrNull(10 + start, model.lastNotified != null ? dateConverter.getDBValue(model.lastNotified) : null);
    statement.bindNumberOrNull(11 + start, model.createdAt != null ? dateConverter.getDBValue(model.createdAt) : null);
    statement.bindLong(12 + start, model.isExpired ? 1L : 0L);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AlertData model) {
    statement.bindLong(1, model.getId());
    bindToInsertStatement(statement, model, 1);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AlertData model) {
    // Parameters 1 to 13 fill the SET list in table order and 14 fills the WHERE; id is set to its
    // own value, so an update never moves the row.
    statement.bindLong(1, model.getId());
    statement.bindStringOrNull(2, model.code != null ? AlertCodeConverter.toDbValue(model.code) : null);
    statement.bindNumberOrNull(3, model.priority);
    statement.bindStringOrNull(4, model.data);
    statement.bindStringOrNull(5, model.message);
    statement.bindStringOrNull(6, model.actionUrl);
    statement.bindStringOrNull(7, model.title);
    statement.bindStringOrNull(8, model.state != null ? AlertStateConverter.toDbValue(model.state) : null);
    statement.bindStringOrNull(9, model.instanceId);
    statement.bindNumberOrNull(10, model.notificationCode);
    statement.bindNumberOrNull(11, model.lastNotified != null ? dateConverter.getDBValue(model.lastNotified) : null);
    statement.bindNumberOrNull(12, model.createdAt != null ? dateConverter.getDBValue(model.createdAt) : null);
    statement.bindLong(13, model.isExpired ? 1L : 0L);
    statement.bindLong(14, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AlertData model) {
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AlertData model) {
    // getLongOrDefault yields 0 when the column is absent or NULL, which leaves the model looking
    // unsaved to exists.
    model.setId(cursor.getLongOrDefault(AlertData.COLUMN_ID));
    // Index -1 means the cursor's projection lacks the column; in that case, as with SQL NULL,
    // null is handed to the converter, which decides the resulting code.
    int loadIndex = cursor.getColumnIndex(AlertData.COLUMN_CODE);
    if (loadIndex != -1 && !cursor.isNull(loadIndex)) {
      model.code = AlertCodeConverter.fromDbValue(cursor.getString(loadIndex));
    } else {
      model.code = AlertCodeConverter.fromDbValue((String) null);
    }

    // The null default keeps a missing or NULL priority as null instead of 0.
    model.priority = cursor.getIntOrDefault(AlertData.COLUMN_PRIORITY, null);

    model.data = cursor.getStringOrDefault(AlertData.COLUMN_DATA);
    model.message = cursor.getStringOrDefault(AlertData.COLUMN_MESSAGE);
    model.actionUrl = cursor.getStringOrDefault(AlertData.COLUMN_ACTION_URL);
    model.title = cursor.getStringOrDefault(AlertData.COLUMN_TITLE);
    loadIndex = cursor.getColumnIndex(AlertData.COLUMN_STATE);
    if (loadIndex != -1 && !cursor.isNull(loadIndex)) {
      model.state = AlertStateConverter.fromDbValue(cursor.getString(loadIndex));
    } else {
      model.state = AlertStateConverter.fromDbValue((String) null);
    }

    model.instanceId = cursor.getStringOrDefault(AlertData.COLUMN_INSTANCE_ID);
    // A missing or NULL notification_code also loads as null, replacing the field's default of 0.
    model.notificationCode = cursor.getIntOrDefault(AlertData.COLUMN_NOTIFICATION_CODE, null);

    loadIndex = cursor.getColumnIndex(AlertData.COLUMN_NOTIFIED_AT);
    if (loadIndex != -1 && !cursor.isNull(loadIndex)) {
      // The stored long is turned back into a Date by the same converter that wrote it.
      model.lastNotified = dateConverter.getModelValue(Long.valueOf(cursor.getLong(loadIndex)));
    } else {
      model.lastNotified = dateConverter.getModelValue(null);
    }

    loadIndex = cursor.getColumnIndex(AlertData.COLUMN_CREATED_AT);
    if (loadIndex != -1 && !cursor.isNull(loadIndex)) {
      model.createdAt = dateConverter.getModelValue(Long.valueOf(cursor.getLong(loadIndex)));
    } else {
      model.createdAt = dateConverter.getModelValue(null);
    }

    // A missing or NULL expired column counts as not expired.
    loadIndex = cursor.getColumnIndex(AlertData.COLUMN_EXPIRED);
    if (loadIndex != -1 && !cursor.isNull(loadIndex)) {
      model.isExpired = cursor.getBoolean(loadIndex);
    } else {
      model.isExpired = false;
    }

  }

  @Override
  public final boolean exists(AlertData model, DatabaseWrapper databaseWrapper) {
    // The id check short-circuits, so a model with id 0 or below is reported absent without a
    // query; otherwise a COUNT on the primary key decides.
    return model.getId() > 0 && SQLite.selectCountOf().from(AlertData.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(databaseWrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AlertData model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }
}
