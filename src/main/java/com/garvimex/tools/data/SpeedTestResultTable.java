/*
 * Maps SpeedTestResult objects to and from rows of the speed_test_results SQLite table for DBFlow.
 * Static Property constants name each column for query building, and getProperty returns them by
 * column name. Writes go through two shared helpers: bindValues fills ContentValues and
 * bindStatementValues fills prepared statements, and their positions must match the SQL strings
 * returned at the bottom of the class. Reads go the other way in loadFromCursor, and DateConverter
 * turns the created_at value between Date and text in both directions.
 */
package com.garvimex.tools.data;

import android.content.ContentValues;

import com.garvimex.base.data.DateConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.config.FlowManager;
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

public final class SpeedTestResultTable extends ModelAdapter {

    public static final Property<Integer> ID =
            new Property<>(SpeedTestResult.class, "id");
    public static final Property<String> NETWORK_NAME =
            new Property<>(SpeedTestResult.class, "network_name");
    public static final Property<String> NETWORK_TYPE_NAME =
            new Property<>(SpeedTestResult.class, "network_type_name");
    public static final Property<Boolean> IS_WIFI =
            new Property<>(SpeedTestResult.class, "isWiFi");
    public static final Property<Integer> PING =
            new Property<>(SpeedTestResult.class, "ping");
    public static final Property<Float> DOWNLOAD =
            new Property<>(SpeedTestResult.class, "download");
    public static final Property<Float> UPLOAD =
            new Property<>(SpeedTestResult.class, "upload");
    // Stored as text; the converter is looked up from the registered adapter instance
    public static final TypeConvertedProperty<String, Date> CREATED_AT =
            new TypeConvertedProperty<>(SpeedTestResult.class, "created_at", true,
                    new TypeConvertedProperty.TypeConverterGetter() {
                        @Override
                        public final TypeConverter getTypeConverter(Class<?> modelClass) {
                            return ((SpeedTestResultTable) FlowManager.getInstanceAdapter(modelClass)).converter;
                        }
                    });
    /**
     * Same order as the columns in the creation and compiled insert queries;
     * getAllColumnProperties returns this array itself, so every caller shares it.
     */
    public static final IProperty[] ALL_COLUMN_PROPERTIES =
            {ID, NETWORK_NAME, NETWORK_TYPE_NAME, IS_WIFI, PING, DOWNLOAD, UPLOAD, CREATED_AT};

    /**
     * Held per adapter instance, so the CREATED_AT property can reach it only once FlowManager
     * returns this adapter for SpeedTestResult.
     */
    private final DateConverter converter = new DateConverter();

    public SpeedTestResultTable(DatabaseDefinition database) {
        super(database);
    }

    /**
     * Unlike bindToInsertValues, this also writes the id, so the values describe a complete row
     * including its primary key.
     */
    @Override
    public final void bindToContentValues(ContentValues values, Object model) {
        SpeedTestResult result = (SpeedTestResult) model;
        values.put("`id`", Integer.valueOf(result.getId()));
        bindValues(values, result);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Object model) {
        // Position 1 is the only placeholder of the delete query, its WHERE id.
        statement.bindLong(1, ((SpeedTestResult) model).getId());
    }

    /**
     * Offsets by start: with start 0 the seven fields fill placeholders 1 to 7 of the insert
     * query, which leaves id out so the database assigns it.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Object model, int start) {
        bindStatementValues(statement, (SpeedTestResult) model, start);
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Object model) {
        // Leaves out id, matching the insert query, so the autoincrement column supplies it.
        bindValues(values, (SpeedTestResult) model);
    }

    @Override
    public final void bindToStatement(DatabaseStatement statement, Object model) {
        SpeedTestResult result = (SpeedTestResult) model;
        // Fills the compiled statement query: id goes at 1, then bindStatementValues with start 1
        // puts the other seven fields at 2 to 8.
        statement.bindLong(1, result.getId());
        bindStatementValues(statement, result, 1);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Object model) {
        SpeedTestResult result = (SpeedTestResult) model;
        // Same order as the SET list of the update query; the id is bound twice, here as a SET
        // value and again at 9 for the WHERE.
        statement.bindLong(1, result.getId());
        statement.bindStringOrNull(2, result.getNetworkName());
        statement.bindStringOrNull(3, result.getNetworkTypeName());
        statement.bindLong(4, result.isWiFi() ? 1L : 0L);
        statement.bindLong(5, result.getPingMs());
        statement.bindNumberOrNull(6, result.getDownloadMbps());
        statement.bindNumberOrNull(7, result.getUploadMbps());
        // A null date is stored as SQL NULL instead of being passed to the converter, and both
        // bind helpers apply the same rule.
        statement.bindStringOrNull(8, result.getCreatedAt() != null ? DateConverter.toDbString(result.getCreatedAt()) : null);
        // id for the WHERE clause
        statement.bindLong(9, result.getId());
    }

    @Override
    public final boolean exists(Object model, DatabaseWrapper wrapper) {
        SpeedTestResult result = (SpeedTestResult) model;
        // An id of zero or below counts as unsaved and skips the count query; otherwise the row is
        // looked up by its primary key.
        return result.getId() > 0
                && SQLite.selectCountOf().from(SpeedTestResult.class).where(new SQLOperator[]{primaryCondition(result)}).hasData(wrapper);
    }

    @Override
    public final Number getAutoIncrementingId(Object model) {
        return ((SpeedTestResult) model).getId();
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Object model) {
        return primaryCondition((SpeedTestResult) model);
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Object model) {
        SpeedTestResult result = (SpeedTestResult) model;
        // The OrDefault getters give a default when the column is missing or NULL, so rows with
        // absent columns still load.
        result.setId(cursor.getIntOrDefault("id"));
        result.setNetworkName(cursor.getStringOrDefault("network_name"));
        result.setNetworkTypeName(cursor.getStringOrDefault("network_type_name"));
        // isWiFi is checked by explicit index, so a missing or NULL column reads as false.
        int wifiIndex = cursor.getColumnIndex("isWiFi");
        if (wifiIndex != -1 && !cursor.isNull(wifiIndex)) {
            result.setWiFi(cursor.getBoolean(wifiIndex));
        } else {
            result.setWiFi(false);
        }
        result.setPingMs(cursor.getIntOrDefault("ping"));
        result.setDownloadMbps(cursor.getFloatOrDefault("download"));
        result.setUploadMbps(cursor.getFloatOrDefault("upload"));
        // Text that is present goes through fromDbString; otherwise null is passed and the
        // converter decides the resulting date.
        int createdAtIndex = cursor.getColumnIndex("created_at");
        if (createdAtIndex != -1 && !cursor.isNull(createdAtIndex)) {
            result.setCreatedAt(DateConverter.fromDbString(cursor.getString(createdAtIndex)));
            return;
        }
        result.setCreatedAt(DateConverter.fromDbString((String) null));
    }

    /**
     * Stores the generated id as an int; intValue keeps only the low 32 bits of a larger number.
     */
    @Override
    public final void updateAutoIncrement(Object model, Number number) {
        ((SpeedTestResult) model).setId(number.intValue());
    }

    @Override
    public final Class<SpeedTestResult> getModelClass() {
        return SpeedTestResult.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        // quoteIfNeeded wraps a bare name in backticks, so the plain and backticked forms of a
        // name reach the same case; any other name throws.
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return ID;
            case "`network_name`":
                return NETWORK_NAME;
            case "`network_type_name`":
                return NETWORK_TYPE_NAME;
            case "`isWiFi`":
                return IS_WIFI;
            case "`ping`":
                return PING;
            case "`download`":
                return DOWNLOAD;
            case "`upload`":
                return UPLOAD;
            case "`created_at`":
                return CREATED_AT;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Shared by bindToContentValues and bindToInsertValues; the boolean is stored as 1 or 0 and
     * the date as converter text.
     */
    private static void bindValues(ContentValues values, SpeedTestResult result) {
        values.put("`network_name`", result.getNetworkName());
        values.put("`network_type_name`", result.getNetworkTypeName());
        values.put("`isWiFi`", Integer.valueOf(result.isWiFi() ? 1 : 0));
        values.put("`ping`", Integer.valueOf(result.getPingMs()));
        values.put("`download`", Float.valueOf(result.getDownloadMbps()));
        values.put("`upload`", Float.valueOf(result.getUploadMbps()));
        values.put("`created_at`", result.getCreatedAt() != null ? DateConverter.toDbString(result.getCreatedAt()) : null);
    }

    /**
     * Writes the seven non-id fields at start+1 through start+7; for example, start 1 puts the
     * network name at 2 and created_at at 8.
     */
    private static void bindStatementValues(DatabaseStatement statement, SpeedTestResult result, int start) {
        statement.bindStringOrNull(start + 1, result.getNetworkName());
        statement.bindStringOrNull(start + 2, result.getNetworkTypeName());
        statement.bindLong(start + 3, result.isWiFi() ? 1L : 0L);
        statement.bindLong(start + 4, result.getPingMs());
        statement.bindNumberOrNull(start + 5, result.getDownloadMbps());
        statement.bindNumberOrNull(start + 6, result.getUploadMbps());
        statement.bindStringOrNull(start + 7, result.getCreatedAt() != null ? DateConverter.toDbString(result.getCreatedAt()) : null);
    }

    /**
     * Builds the WHERE id clause used by exists and getPrimaryConditionClause.
     */
    private static OperatorGroup primaryCondition(SpeedTestResult result) {
        OperatorGroup condition = OperatorGroup.clause();
        condition.and(ID.eq(Integer.valueOf(result.getId())));
        return condition;
    }

    @Override
    public final Object newInstance() {
        return new SpeedTestResult();
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        // Must name the INTEGER PRIMARY KEY AUTOINCREMENT column of the creation query.
        return "id";
    }

    @Override
    public final String getCompiledStatementQuery() {
        // Eight placeholders including id, bound by bindToStatement.
        return "INSERT INTO `speed_test_results`(`id`,`network_name`,`network_type_name`,`isWiFi`,`ping`,`download`,`upload`,`created_at`) VALUES (?,?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Column names here must match the Property constants, the cursor reads and the bind
        // helpers; IF NOT EXISTS leaves an existing table and its rows untouched.
        return "CREATE TABLE IF NOT EXISTS `speed_test_results`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `network_name` TEXT, `network_type_name` TEXT, `isWiFi` INTEGER, `ping` INTEGER, `download` REAL, `upload` REAL, `created_at` TEXT)";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `speed_test_results` WHERE `id`=?";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Seven placeholders without id, bound by bindToInsertStatement.
        return "INSERT INTO `speed_test_results`(`network_name`,`network_type_name`,`isWiFi`,`ping`,`download`,`upload`,`created_at`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getTableName() {
        return "`speed_test_results`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Nine placeholders, eight SET values and then the WHERE id, in the order
        // bindToUpdateStatement binds them.
        return "UPDATE `speed_test_results` SET `id`=?,`network_name`=?,`network_type_name`=?,`isWiFi`=?,`ping`=?,`download`=?,`upload`=?,`created_at`=? WHERE `id`=?";
    }
}
