/*
 * Maps AndroidApp objects to rows of the SQLite table `android_app` for the DBFlow ModelAdapter
 * base class, which calls these methods to create the table, bind values into insert, update and
 * delete statements, and read rows back. Each of the eighteen columns appears in the same order in
 * the Property fields, ALL_COLUMN_PROPERTIES, the SQL strings and the bind methods, so a column
 * added or moved in one place must be matched in all of them. The integer id is the autoincrement
 * primary key: inserts leave it out and let SQLite assign it, and updates, deletes and existence
 * checks find rows by it.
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

public final class AndroidApp_Table extends ModelAdapter<AndroidApp> {
    /**
     * Column descriptors for typed queries, such as id.eq(...) in getPrimaryConditionClause; each
     * string must equal the SQL column name, not the model field name.
     */
    public static final Property<Integer> id;
    public static final Property<String> package_name;
    public static final Property<String> display_name;
    public static final Property<String> confidence_hash;
    /**
     * Boolean columns are stored as INTEGER 1 or 0, as the creation query and the binders show.
     */
    public static final Property<Boolean> system_app;
    public static final Property<String> classification;
    /**
     * Backs the model field transmitPackage, not a field named after the column; the bind and load
     * methods all make this pairing.
     */
    public static final Property<Boolean> needs_upload;
    public static final Property<Boolean> identify;
    public static final Property<Long> install_time;
    public static final Property<String> installer_package_name;
    public static final Property<Long> monthly_wifi_data_average;
    public static final Property<Long> monthly_wifi_data_min;
    public static final Property<Long> monthly_wifi_data_max;
    public static final Property<Long> monthly_wifi_data_total;
    public static final Property<Long> monthly_mobile_data_average;
    public static final Property<Long> monthly_mobile_data_min;
    public static final Property<Long> monthly_mobile_data_max;
    public static final Property<Long> monthly_mobile_data_total;
    public static final IProperty[] ALL_COLUMN_PROPERTIES;

    static {
        id = new Property<>(AndroidApp.class, "id");
        package_name = new Property<>(AndroidApp.class, "package_name");
        display_name = new Property<>(AndroidApp.class, "display_name");
        confidence_hash = new Property<>(AndroidApp.class, "confidence_hash");
        system_app = new Property<>(AndroidApp.class, "system_app");
        classification = new Property<>(AndroidApp.class, "classification");
        needs_upload = new Property<>(AndroidApp.class, "needs_upload");
        identify = new Property<>(AndroidApp.class, "identify");
        install_time = new Property<>(AndroidApp.class, "install_time");
        installer_package_name = new Property<>(AndroidApp.class, "installer_package_name");
        monthly_wifi_data_average = new Property<>(AndroidApp.class, "monthly_wifi_data_average");
        monthly_wifi_data_min = new Property<>(AndroidApp.class, "monthly_wifi_data_min");
        monthly_wifi_data_max = new Property<>(AndroidApp.class, "monthly_wifi_data_max");
        monthly_wifi_data_total = new Property<>(AndroidApp.class, "monthly_wifi_data_total");
        monthly_mobile_data_average = new Property<>(AndroidApp.class, "monthly_mobile_data_average");
        monthly_mobile_data_min = new Property<>(AndroidApp.class, "monthly_mobile_data_min");
        monthly_mobile_data_max = new Property<>(AndroidApp.class, "monthly_mobile_data_max");
        monthly_mobile_data_total = new Property<>(AndroidApp.class, "monthly_mobile_data_total");
        // Lists every column in the same order as getCreationQuery and getCompiledStatementQuery,
        // with id first.
        ALL_COLUMN_PROPERTIES = new IProperty[]{id, package_name, display_name, confidence_hash,
                system_app, classification, needs_upload, identify, install_time, installer_package_name,
                monthly_wifi_data_average, monthly_wifi_data_min, monthly_wifi_data_max, monthly_wifi_data_total,
                monthly_mobile_data_average, monthly_mobile_data_min, monthly_mobile_data_max, monthly_mobile_data_total};
    }

    public AndroidApp_Table(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final Class<AndroidApp> getModelClass() {
        return AndroidApp.class;
    }

    public final AndroidApp newInstance() {
        return new AndroidApp();
    }

    /**
     * Resolves a column name to its Property after wrapping it in backticks when it lacks them, so
     * "package_name" and "`package_name`" both return package_name. Only snake_case column names
     * match: a field name such as "packageName" falls to the default and throws
     * IllegalArgumentException.
     */
    public final Property getProperty(String columnName) {
        switch (QueryBuilder.quoteIfNeeded(columnName)) {
            case "`id`":
                return id;
            case "`package_name`":
                return package_name;
            case "`display_name`":
                return display_name;
            case "`confidence_hash`":
                return confidence_hash;
            case "`system_app`":
                return system_app;
            case "`classification`":
                return classification;
            case "`needs_upload`":
                return needs_upload;
            case "`identify`":
                return identify;
            case "`install_time`":
                return install_time;
            case "`installer_package_name`":
                return installer_package_name;
            case "`monthly_wifi_data_average`":
                return monthly_wifi_data_average;
            case "`monthly_wifi_data_min`":
                return monthly_wifi_data_min;
            case "`monthly_wifi_data_max`":
                return monthly_wifi_data_max;
            case "`monthly_wifi_data_total`":
                return monthly_wifi_data_total;
            case "`monthly_mobile_data_average`":
                return monthly_mobile_data_average;
            case "`monthly_mobile_data_min`":
                return monthly_mobile_data_min;
            case "`monthly_mobile_data_max`":
                return monthly_mobile_data_max;
            case "`monthly_mobile_data_total`":
                return monthly_mobile_data_total;
            default:
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
        }
    }

    /**
     * Receives the row id SQLite assigned on insert; the Number is narrowed with intValue because
     * model.id is an int.
     */
    public final void updateAutoIncrement(AndroidApp model, Number id) {
        model.id = id.intValue();
    }

    /**
     * Paired with updateAutoIncrement: both work on model.id, the value exists and
     * getPrimaryConditionClause use to find the row.
     */
    public final Number getAutoIncrementingId(AndroidApp model) {
        return model.id;
    }

    public final IProperty[] getAllColumnProperties() {
        return ALL_COLUMN_PROPERTIES;
    }

    /**
     * Fills the ContentValues for an insert without `id`, so SQLite's AUTOINCREMENT picks the key.
     * Keys are backtick-quoted column names, and the three booleans become 1 or 0; for example,
     * systemApp true puts 1 under `system_app`.
     */
    public final void bindToInsertValues(ContentValues values, AndroidApp model) {
        values.put("`package_name`", model.packageName);
        values.put("`display_name`", model.displayName);
        values.put("`confidence_hash`", model.confidenceHash);
        values.put("`system_app`", model.systemApp ? 1 : 0);
        values.put("`classification`", model.classification);
        // The column needs_upload takes the model's transmitPackage field.
        values.put("`needs_upload`", model.transmitPackage ? 1 : 0);
        values.put("`identify`", model.identify ? 1 : 0);
        values.put("`install_time`", model.installTime);
        values.put("`installer_package_name`", model.installerPackageName);
        values.put("`monthly_wifi_data_average`", model.monthlyWifiDataAverage);
        values.put("`monthly_wifi_data_min`", model.monthlyWifiDataMin);
        values.put("`monthly_wifi_data_max`", model.monthlyWifiDataMax);
        values.put("`monthly_wifi_data_total`", model.monthlyWifiDataTotal);
        values.put("`monthly_mobile_data_average`", model.monthlyMobileDataAverage);
        values.put("`monthly_mobile_data_min`", model.monthlyMobileDataMin);
        values.put("`monthly_mobile_data_max`", model.monthlyMobileDataMax);
        values.put("`monthly_mobile_data_total`", model.monthlyMobileDataTotal);
    }

    /**
     * Same as bindToInsertValues plus `id`, for writes that carry the existing key.
     */
    public final void bindToContentValues(ContentValues values, AndroidApp model) {
        values.put("`id`", model.id);
        bindToInsertValues(values, model);
    }

    /**
     * Binds the seventeen non-id columns at positions start+1 through start+17. With start 0 they
     * fill the seventeen placeholders of getInsertStatementQuery. bindToStatement passes start 1,
     * so they land at 2 through 18 after id. Null strings bind as SQL NULL through
     * bindStringOrNull.
     */
    public final void bindToInsertStatement(DatabaseStatement statement, AndroidApp model, int start) {
        statement.bindStringOrNull(start + 1, model.packageName);
        statement.bindStringOrNull(start + 2, model.displayName);
        statement.bindStringOrNull(start + 3, model.confidenceHash);
        statement.bindLong(start + 4, model.systemApp ? 1L : 0L);
        statement.bindStringOrNull(start + 5, model.classification);
        statement.bindLong(start + 6, model.transmitPackage ? 1L : 0L);
        statement.bindLong(start + 7, model.identify ? 1L : 0L);
        statement.bindLong(start + 8, model.installTime);
        statement.bindStringOrNull(start + 9, model.installerPackageName);
        statement.bindLong(start + 10, model.monthlyWifiDataAverage);
        statement.bindLong(start + 11, model.monthlyWifiDataMin);
        statement.bindLong(start + 12, model.monthlyWifiDataMax);
        statement.bindLong(start + 13, model.monthlyWifiDataTotal);
        statement.bindLong(start + 14, model.monthlyMobileDataAverage);
        statement.bindLong(start + 15, model.monthlyMobileDataMin);
        statement.bindLong(start + 16, model.monthlyMobileDataMax);
        statement.bindLong(start + 17, model.monthlyMobileDataTotal);
    }

    /**
     * Fills the eighteen placeholders of getCompiledStatementQuery: id at 1, then the other
     * columns from 2 onward through bindToInsertStatement with start 1.
     */
    public final void bindToStatement(DatabaseStatement statement, AndroidApp model) {
        statement.bindLong(1, model.id);
        bindToInsertStatement(statement, model, 1);
    }

    /**
     * Matches getUpdateStatementQuery: positions 1 to 18 are the SET values in column order, and
     * 19 is the WHERE id. The same id goes to 1 and 19, so the row keeps its key; a model with id
     * 7 updates WHERE `id`=7 and sets id to 7 again.
     */
    public final void bindToUpdateStatement(DatabaseStatement statement, AndroidApp model) {
        statement.bindLong(1, model.id);
        statement.bindStringOrNull(2, model.packageName);
        statement.bindStringOrNull(3, model.displayName);
        statement.bindStringOrNull(4, model.confidenceHash);
        statement.bindLong(5, model.systemApp ? 1L : 0L);
        statement.bindStringOrNull(6, model.classification);
        statement.bindLong(7, model.transmitPackage ? 1L : 0L);
        statement.bindLong(8, model.identify ? 1L : 0L);
        statement.bindLong(9, model.installTime);
        statement.bindStringOrNull(10, model.installerPackageName);
        statement.bindLong(11, model.monthlyWifiDataAverage);
        statement.bindLong(12, model.monthlyWifiDataMin);
        statement.bindLong(13, model.monthlyWifiDataMax);
        statement.bindLong(14, model.monthlyWifiDataTotal);
        statement.bindLong(15, model.monthlyMobileDataAverage);
        statement.bindLong(16, model.monthlyMobileDataMin);
        statement.bindLong(17, model.monthlyMobileDataMax);
        statement.bindLong(18, model.monthlyMobileDataTotal);
        statement.bindLong(19, model.id);
    }

    /**
     * Binds the single placeholder of getDeleteStatementQuery, so only the row with this id is
     * removed.
     */
    public final void bindToDeleteStatement(DatabaseStatement statement, AndroidApp model) {
        statement.bindLong(1, model.id);
    }

    /**
     * Copies one cursor row into the model by column name, so the cursor's column order does not
     * matter. Non-boolean columns use the OrDefault getters, which fall back to a default when the
     * column is absent or NULL. The three boolean columns are read by index instead: a missing
     * column (index -1) or a NULL value gives false rather than an error.
     */
    public final void loadFromCursor(FlowCursor cursor, AndroidApp model) {
        model.id = cursor.getIntOrDefault("id");
        model.packageName = cursor.getStringOrDefault("package_name");
        model.displayName = cursor.getStringOrDefault("display_name");
        model.confidenceHash = cursor.getStringOrDefault("confidence_hash");
        int index_system_app = cursor.getColumnIndex("system_app");
        if (index_system_app == -1 || cursor.isNull(index_system_app)) {
            model.systemApp = false;
        } else {
            model.systemApp = cursor.getBoolean(index_system_app);
        }
        model.classification = cursor.getStringOrDefault("classification");
        int index_needs_upload = cursor.getColumnIndex("needs_upload");
        if (index_needs_upload == -1 || cursor.isNull(index_needs_upload)) {
            // needs_upload fills transmitPackage, mirroring the bind methods.
            model.transmitPackage = false;
        } else {
            model.transmitPackage = cursor.getBoolean(index_needs_upload);
        }
        int index_identify = cursor.getColumnIndex("identify");
        if (index_identify == -1 || cursor.isNull(index_identify)) {
            model.identify = false;
        } else {
            model.identify = cursor.getBoolean(index_identify);
        }
        model.installTime = cursor.getLongOrDefault("install_time");
        model.installerPackageName = cursor.getStringOrDefault("installer_package_name");
        model.monthlyWifiDataAverage = cursor.getLongOrDefault("monthly_wifi_data_average");
        model.monthlyWifiDataMin = cursor.getLongOrDefault("monthly_wifi_data_min");
        model.monthlyWifiDataMax = cursor.getLongOrDefault("monthly_wifi_data_max");
        model.monthlyWifiDataTotal = cursor.getLongOrDefault("monthly_wifi_data_total");
        model.monthlyMobileDataAverage = cursor.getLongOrDefault("monthly_mobile_data_average");
        model.monthlyMobileDataMin = cursor.getLongOrDefault("monthly_mobile_data_min");
        model.monthlyMobileDataMax = cursor.getLongOrDefault("monthly_mobile_data_max");
        model.monthlyMobileDataTotal = cursor.getLongOrDefault("monthly_mobile_data_total");
    }

    /**
     * Returns false for an id of 0 or below without querying, because such an id cannot match a
     * key that AUTOINCREMENT assigned. Otherwise it counts rows matching getPrimaryConditionClause
     * and reports whether any exist.
     */
    public final boolean exists(AndroidApp model, DatabaseWrapper wrapper) {
        return model.id > 0 && SQLite.selectCountOf().from(AndroidApp.class).where(new SQLOperator[]{getPrimaryConditionClause(model)}).hasData(wrapper);
    }

    /**
     * Builds the WHERE condition used by exists; for example, a model with id 42 gives `id`=42.
     */
    public final OperatorGroup getPrimaryConditionClause(AndroidApp model) {
        OperatorGroup clause = OperatorGroup.clause();
        clause.and(id.eq(Integer.valueOf(model.id)));
        return clause;
    }

    /**
     * Must name the INTEGER PRIMARY KEY AUTOINCREMENT column of getCreationQuery.
     */
    public final String getAutoIncrementingColumnName() {
        return "id";
    }

    /**
     * Insert that includes id, with eighteen placeholders filled by bindToStatement.
     */
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `android_app`(`id`,`package_name`,`display_name`,`confidence_hash`,`system_app`,`classification`,`needs_upload`,`identify`,`install_time`,`installer_package_name`,`monthly_wifi_data_average`,`monthly_wifi_data_min`,`monthly_wifi_data_max`,`monthly_wifi_data_total`,`monthly_mobile_data_average`,`monthly_mobile_data_min`,`monthly_mobile_data_max`,`monthly_mobile_data_total`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getCreationQuery() {
        // IF NOT EXISTS makes repeat calls harmless, but it also leaves the columns of an existing
        // table unchanged. No column is NOT NULL, so any value may read back as NULL, and
        // loadFromCursor handles that case.
        return "CREATE TABLE IF NOT EXISTS `android_app`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `package_name` TEXT, `display_name` TEXT, `confidence_hash` TEXT, `system_app` INTEGER, `classification` TEXT, `needs_upload` INTEGER, `identify` INTEGER, `install_time` INTEGER, `installer_package_name` TEXT, `monthly_wifi_data_average` INTEGER, `monthly_wifi_data_min` INTEGER, `monthly_wifi_data_max` INTEGER, `monthly_wifi_data_total` INTEGER, `monthly_mobile_data_average` INTEGER, `monthly_mobile_data_min` INTEGER, `monthly_mobile_data_max` INTEGER, `monthly_mobile_data_total` INTEGER)";
    }

    public final String getDeleteStatementQuery() {
        return "DELETE FROM `android_app` WHERE `id`=?";
    }

    public final String getInsertStatementQuery() {
        // Insert without id, with seventeen placeholders filled by bindToInsertStatement at start
        // 0.
        return "INSERT INTO `android_app`(`package_name`,`display_name`,`confidence_hash`,`system_app`,`classification`,`needs_upload`,`identify`,`install_time`,`installer_package_name`,`monthly_wifi_data_average`,`monthly_wifi_data_min`,`monthly_wifi_data_max`,`monthly_wifi_data_total`,`monthly_mobile_data_average`,`monthly_mobile_data_min`,`monthly_mobile_data_max`,`monthly_mobile_data_total`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }

    public final String getTableName() {
        // The backticks are part of the returned name.
        return "`android_app`";
    }

    public final String getUpdateStatementQuery() {
        return "UPDATE `android_app` SET `id`=?,`package_name`=?,`display_name`=?,`confidence_hash`=?,`system_app`=?,`classification`=?,`needs_upload`=?,`identify`=?,`install_time`=?,`installer_package_name`=?,`monthly_wifi_data_average`=?,`monthly_wifi_data_min`=?,`monthly_wifi_data_max`=?,`monthly_wifi_data_total`=?,`monthly_mobile_data_average`=?,`monthly_mobile_data_min`=?,`monthly_mobile_data_max`=?,`monthly_mobile_data_total`=? WHERE `id`=?";
    }
}
