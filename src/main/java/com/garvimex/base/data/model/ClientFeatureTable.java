/*
 * Maps ClientFeature objects to the `client_features` table for the DBFlow ORM. It supplies the
 * SQL text for create, insert, update and delete, binds model fields to the placeholders of those
 * statements, and copies cursor columns back into a model. The feature name is the primary key,
 * and the two Boolean flags are stored as INTEGER columns through a BooleanConverter taken from
 * the database holder at construction. The static column properties reach that same converter at
 * use time through the adapter instance FlowManager holds for ClientFeature. Bind positions in
 * each bind method must match the column order in the matching query string.
 */
package com.garvimex.base.data.model;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.BooleanConverter;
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

public final class ClientFeatureTable extends ModelAdapter {
    /**
     * Shared by every bind and load method; set once in the constructor from the holder's
     * registered converter for Boolean.
     */
    private final BooleanConverter booleanConverter;

    public static final Property<String> name;

    public static final TypeConvertedProperty<Integer, Boolean> mdEnabled;

    public static final TypeConvertedProperty<Integer, Boolean> userEnabled;

    /**
     * Columns in table order: name, md_enabled, user_enabled. getAllColumnProperties returns this
     * array as is.
     */
    public static final IProperty[] allProperties;

    static {
        name = new Property<>(com.garvimex.base.data.model.ClientFeature.class, "name");
        // The getter looks up the converter each time from the registered adapter object. The
        // static block runs before any adapter instance exists, so the converter cannot be
        // captured here.
        mdEnabled = new TypeConvertedProperty<>(com.garvimex.base.data.model.ClientFeature.class, "md_enabled", true, new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public final TypeConverter getTypeConverter(Class<?> modelClass) {
                return ((ClientFeatureTable) FlowManager.getInstanceAdapter(modelClass)).booleanConverter;
            }
        });
        userEnabled = new TypeConvertedProperty<>(com.garvimex.base.data.model.ClientFeature.class, "user_enabled", true, new TypeConvertedProperty.TypeConverterGetter() {
            @Override
            public final TypeConverter getTypeConverter(Class<?> modelClass) {
                return ((ClientFeatureTable) FlowManager.getInstanceAdapter(modelClass)).booleanConverter;
            }
        });
        IProperty[] properties = new IProperty[3];
        properties[0] = name;
        properties[1] = mdEnabled;
        properties[2] = userEnabled;
        allProperties = properties;
    }

    public ClientFeatureTable(DatabaseHolder holder, DatabaseDefinition definition) {
        super(definition);
        this.booleanConverter = (BooleanConverter) holder.getTypeConverterForClass(Boolean.class);
    }

    @Override
    public final void bindToDeleteStatement(DatabaseStatement statement, Object obj) {
        com.garvimex.base.data.model.ClientFeature clientFeature = ((com.garvimex.base.data.model.ClientFeature) obj);
        statement.bindStringOrNull(1, clientFeature.name);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Object obj, int start) {
        com.garvimex.base.data.model.ClientFeature clientFeature = ((com.garvimex.base.data.model.ClientFeature) obj);
        statement.bindStringOrNull(start + 1, clientFeature.name);
        statement.bindNumberOrNull(start + 2, clientFeature.mdEnabled != null ? booleanConverter.getDBValue(clientFeature.mdEnabled) : null);
        statement.bindNumberOrNull(start + 3, clientFeature.userEnabled != null ? booleanConverter.getDBValue(clientFeature.userEnabled) : null);
    }

    @Override
    public final void bindToInsertValues(ContentValues contentValues, Object obj) {
        com.garvimex.base.data.model.ClientFeature clientFeature = ((com.garvimex.base.data.model.ClientFeature) obj);
        contentValues.put("`name`", clientFeature.name);
        contentValues.put("`md_enabled`", clientFeature.mdEnabled != null ? booleanConverter.getDBValue(clientFeature.mdEnabled) : null);
        contentValues.put("`user_enabled`", clientFeature.userEnabled != null ? booleanConverter.getDBValue(clientFeature.userEnabled) : null);
    }

    @Override
    public final void bindToUpdateStatement(DatabaseStatement statement, Object obj) {
        com.garvimex.base.data.model.ClientFeature clientFeature = ((com.garvimex.base.data.model.ClientFeature) obj);
        statement.bindStringOrNull(1, clientFeature.name);
        statement.bindNumberOrNull(2, clientFeature.mdEnabled != null ? booleanConverter.getDBValue(clientFeature.mdEnabled) : null);
        statement.bindNumberOrNull(3, clientFeature.userEnabled != null ? booleanConverter.getDBValue(clientFeature.userEnabled) : null);
        statement.bindStringOrNull(4, clientFeature.name);
    }

    @Override
    public final boolean exists(Object obj, DatabaseWrapper wrapper) {
        com.garvimex.base.data.model.ClientFeature clientFeature = ((com.garvimex.base.data.model.ClientFeature) obj);
        return SQLite.selectCountOf().from(com.garvimex.base.data.model.ClientFeature.class).where(new SQLOperator[]{ClientFeatureTable.primaryConditionClause(clientFeature)}).hasData(wrapper);
    }

    @Override
    public final OperatorGroup getPrimaryConditionClause(Object obj) {
        return ClientFeatureTable.primaryConditionClause(((com.garvimex.base.data.model.ClientFeature) obj));
    }

    @Override
    public final void loadFromCursor(FlowCursor cursor, Object obj) {
        com.garvimex.base.data.model.ClientFeature clientFeature = ((com.garvimex.base.data.model.ClientFeature) obj);
        clientFeature.name = cursor.getStringOrDefault("name");
        int index = cursor.getColumnIndex("md_enabled");
        if (index != -1 && !cursor.isNull(index)) {
            clientFeature.mdEnabled = booleanConverter.getModelValue(Integer.valueOf(cursor.getInt(index)));
        } else {
            clientFeature.mdEnabled = booleanConverter.getModelValue(null);
        }

        index = cursor.getColumnIndex("user_enabled");
        if (index != -1 && !cursor.isNull(index)) {
            clientFeature.userEnabled = booleanConverter.getModelValue(Integer.valueOf(cursor.getInt(index)));
            return;
        } else {
            clientFeature.userEnabled = booleanConverter.getModelValue(null);
            return;
        }
    }

    @Override
    public final Class<ClientFeature> getModelClass() {
        return com.garvimex.base.data.model.ClientFeature.class;
    }

    @Override
    public final Property getProperty(String columnName) {
        int index = -1;
        String quotedName = QueryBuilder.quoteIfNeeded(columnName);
        switch(quotedName.hashCode()) {
            case -1441983787: {
                if (quotedName.equals("`name`")) {
                    index = 0;
                }
                break;
            }
            case 403755731: {
                if (quotedName.equals("`user_enabled`")) {
                    index = 2;
                }
                break;
            }
            case 469065351: {
                if (quotedName.equals("`md_enabled`")) {
                    index = 1;
                }
                break;
            }
        }
        switch(index) {
            case 0: {
                return ClientFeatureTable.name;
            }
            case 1: {
                return ClientFeatureTable.mdEnabled;
            }
            case 2: {
                return ClientFeatureTable.userEnabled;
            }
            default: {
                throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table\'s column");
            }
        }
    }

    @Override
    public final IProperty[] getAllColumnProperties() {
        return ClientFeatureTable.allProperties;
    }

    /**
     * Primary-key clause (name equals the model's name), used by exists and
     * getPrimaryConditionClause.
     */
    private static OperatorGroup primaryConditionClause(com.garvimex.base.data.model.ClientFeature clientFeature) {
        OperatorGroup group = OperatorGroup.clause();
        group.and(ClientFeatureTable.name.eq(clientFeature.name));
        return group;
    }

    @Override
    public final Object newInstance() {
        return new com.garvimex.base.data.model.ClientFeature();
    }

    /**
     * Placeholder order matches bindToInsertStatement (start+1 to start+3). With no conflict
     * clause, SQLite rejects a second row with an existing name.
     */
    @Override
    public final String getCompiledStatementQuery() {
        return "INSERT INTO `client_features`(`name`,`md_enabled`,`user_enabled`) VALUES (?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // Only name is constrained; with no NOT NULL declared, either flag column may hold NULL.
        return "CREATE TABLE IF NOT EXISTS `client_features`(`name` TEXT, `md_enabled` INTEGER, `user_enabled` INTEGER, PRIMARY KEY(`name`))";
    }

    @Override
    public final String getDeleteStatementQuery() {
        return "DELETE FROM `client_features` WHERE `name`=?";
    }

    @Override
    public final String getTableName() {
        return "`client_features`";
    }

    @Override
    public final String getUpdateStatementQuery() {
        // Rewrites every column including name; the trailing placeholder is the fourth value bound
        // in bindToUpdateStatement.
        return "UPDATE `client_features` SET `name`=?,`md_enabled`=?,`user_enabled`=? WHERE `name`=?";
    }
}
