/*
 * DBFlow model adapter that maps AndroidApp fields to the eight columns of the android_app table.
 * Its Property constants serve as query columns for DbAppRepository. The SQL strings here fix the
 * placeholder order, and each bind method fills those placeholders by position from the model, so
 * a column change must update both together. The auto-increment id lives in the model's rowId,
 * which the adapter reads for update, delete and existence checks and writes back after an insert;
 * loadFromCursor reverses the mapping when rows are read.
 */
package com.garvimex.appinventory.data.model;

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

public final class AndroidAppTable extends ModelAdapter<AndroidApp> {

  public static final Property<Integer>      ID              = new Property<>(AndroidApp.class, "id");
  public static final Property<String>       PACKAGE_NAME    = new Property<>(AndroidApp.class, "package_name");
  public static final Property<String>       DISPLAY_NAME    = new Property<>(AndroidApp.class, "display_name");
  public static final Property<String>       CONFIDENCE_HASH = new Property<>(AndroidApp.class, "confidence_hash");
  public static final Property<String>       SHA1            = new Property<>(AndroidApp.class, "sha1");
  public static final Property<Boolean>      SYSTEM_APP      = new Property<>(AndroidApp.class, "system_app");
  public static final Property<Long>         LAST_USED       = new Property<>(AndroidApp.class, "last_used");
  public static final Property<String>       CLASSIFICATION  = new Property<>(AndroidApp.class, "classification");

  /**
   * Lists the columns in table order with id first; getAllColumnProperties returns this shared
   * array itself rather than a copy.
   */
  public static final IProperty[] ALL_COLUMNS = {
      ID, PACKAGE_NAME, DISPLAY_NAME, CONFIDENCE_HASH, SHA1, SYSTEM_APP, LAST_USED, CLASSIFICATION
  };

  public AndroidAppTable(DatabaseDefinition database) {
    super(database);
  }

  @Override
  public final Class<AndroidApp> getModelClass() {
    return AndroidApp.class;
  }

  @Override
  public final String getTableName() {
    // Returns the name wrapped in backticks, ready to be concatenated straight into the SQL
    // strings below.
    return "`" + "android_app" + "`";
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMNS;
  }

  @Override
  public final Property getProperty(String name) {
    // Quoting the input first lets both a bare id and a quoted `id` reach the same case; any name
    // that is not one of the eight columns throws.
    switch (QueryBuilder.quoteIfNeeded(name)) {
      case "`id`":
        return ID;
      case "`package_name`":
        return PACKAGE_NAME;
      case "`display_name`":
        return DISPLAY_NAME;
      case "`confidence_hash`":
        return CONFIDENCE_HASH;
      case "`sha1`":
        return SHA1;
      case "`system_app`":
        return SYSTEM_APP;
      case "`last_used`":
        return LAST_USED;
      case "`classification`":
        return CLASSIFICATION;
      default:
        throw new IllegalArgumentException(
            "Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(AndroidApp model, Number id) {
    // Stores the generated id in rowId; intValue keeps only the low 32 bits of a larger id.
    model.rowId = id.intValue();
  }

  @Override
  public final Number getAutoIncrementingId(AndroidApp model) {
    return model.rowId;
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final String getCreationQuery() {
    // IF NOT EXISTS makes this a no-op on an existing table, which is why
    // RecreateAppTableMigration drops the table first. Booleans and times are stored as INTEGER.
    return "CREATE TABLE IF NOT EXISTS "
        + getTableName()
        + "(`id` INTEGER PRIMARY KEY AUTOINCREMENT,"
        + " `package_name` TEXT,"
        + " `display_name` TEXT,"
        + " `confidence_hash` TEXT,"
        + " `sha1` TEXT,"
        + " `system_app` INTEGER,"
        + " `last_used` INTEGER,"
        + " `classification` TEXT"
        + ")";
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AndroidApp model, int start) {
    // With start 0, the seven non-id columns fill placeholders 1 to 7 of getInsertStatementQuery.
    bindStatementColumns(statement, model, start);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AndroidApp model) {
    // Placeholders follow getUpdateStatementQuery: 1 to 8 are the SET values in column order and 9
    // is the WHERE id, so rowId is bound twice.
    statement.bindLong(1, model.rowId);
    statement.bindStringOrNull(2, model.packageName);
    statement.bindStringOrNull(3, model.displayName);
    statement.bindStringOrNull(4, model.confidenceHash);
    statement.bindStringOrNull(5, model.sha1);
    statement.bindLong(6, model.systemApp ? 1L : 0L);
    statement.bindLong(7, model.lastUsed);
    statement.bindStringOrNull(8, model.classification);
    statement.bindLong(9, model.rowId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AndroidApp model) {
    statement.bindLong(1, model.rowId);
  }

  @Override
  public final void bindToContentValues(ContentValues contentValues, AndroidApp model) {
    // Only this path writes the id key; bindToInsertValues leaves it out, so SQLite assigns the id
    // on insert.
    contentValues.put("`id`", model.rowId);
    bindColumns(contentValues, model);
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AndroidApp model) {
    bindColumns(values, model);
  }

  private static void bindColumns(ContentValues values, AndroidApp model) {
    values.put("`package_name`", model.packageName);
    values.put("`display_name`", model.displayName);
    values.put("`confidence_hash`", model.confidenceHash);
    values.put("`sha1`", model.sha1);
    // Stored as 1 or 0 to match the INTEGER column that loadFromCursor reads back as a boolean.
    values.put("`system_app`", model.systemApp ? 1 : 0);
    values.put("`last_used`", model.lastUsed);
    values.put("`classification`", model.classification);
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, AndroidApp model) {
    // Matches the eight placeholders of getCompiledStatementQuery: id goes to 1, and start 1
    // shifts the other columns to 2 through 8.
    statement.bindLong(1, model.rowId);
    bindStatementColumns(statement, model, 1);
  }

  private static void bindStatementColumns(DatabaseStatement statement, AndroidApp model, int start) {
    statement.bindStringOrNull(start + 1, model.packageName);
    statement.bindStringOrNull(start + 2, model.displayName);
    statement.bindStringOrNull(start + 3, model.confidenceHash);
    statement.bindStringOrNull(start + 4, model.sha1);
    statement.bindLong(start + 5, model.systemApp ? 1L : 0L);
    statement.bindLong(start + 6, model.lastUsed);
    statement.bindStringOrNull(start + 7, model.classification);
  }

  @Override
  public final boolean exists(AndroidApp model, DatabaseWrapper wrapper) {
    // A model whose rowId is 0 or below, such as a new one, counts as absent without running a
    // query; otherwise a count query by id decides.
    return model.rowId > 0 && SQLite.selectCountOf().from(AndroidApp.class).where(new SQLOperator[]{createPrimaryCondition(model)}).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AndroidApp model) {
    return createPrimaryCondition(model);
  }

  private static OperatorGroup createPrimaryCondition(AndroidApp model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(ID.eq(model.rowId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    // Includes id, so it pairs with bindToStatement; the insert query below leaves id out and
    // pairs with bindToInsertStatement.
    return "INSERT INTO "
        + "`"
        + "android_app"
        + "`"
        + "(`id`,`package_name`,`display_name`,`confidence_hash`,`sha1`,`system_app`,`last_used`,`classification`)"
        + " VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getInsertStatementQuery() {
    return "INSERT INTO "
        + "`"
        + "android_app"
        + "`"
        + "(`package_name`,`display_name`,`confidence_hash`,`sha1`,`system_app`,`last_used`,`classification`)"
        + " VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE "
        + "`"
        + "android_app"
        + "`"
        + " SET `id`=?,`package_name`=?,`display_name`=?,`confidence_hash`=?,`sha1`=?,`system_app`=?,`last_used`=?,`classification`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM " + "`" + "android_app" + "` WHERE `id`=?";
  }

  @Override
  public final AndroidApp newInstance() {
    return new AndroidApp();
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AndroidApp model) {
    // Each getXOrDefault call falls back to the cursor's default when the column is missing from a
    // partial select, such as the one in findApps, or when its value is null.
    model.rowId = cursor.getIntOrDefault("id");
    model.packageName = cursor.getStringOrDefault("package_name");
    model.displayName = cursor.getStringOrDefault("display_name");
    model.confidenceHash = cursor.getStringOrDefault("confidence_hash");
    model.sha1 = cursor.getStringOrDefault("sha1");
    // Read by hand: an index of -1 means the column was not selected, and both that case and a SQL
    // NULL leave systemApp false.
    int systemAppIndex = cursor.getColumnIndex("system_app");
    if (systemAppIndex != -1 && !cursor.isNull(systemAppIndex)) {
      model.systemApp = cursor.getBoolean(systemAppIndex);
    } else {
      model.systemApp = false;
    }
    model.lastUsed = cursor.getLongOrDefault("last_used");
    model.classification = cursor.getStringOrDefault("classification");
  }
}
