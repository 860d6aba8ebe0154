/*
 * Stand-in for DBFlow's DatabaseHolder (com.raizlabs.android.dbflow.config.DatabaseHolder): the type
 * converters and databases of one module, filled by its generated subclass.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

public abstract class DatabaseHolder {

    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForTable = new HashMap<>();
    private final Map<Class<?>, DatabaseDefinition> databaseForClass = new HashMap<>();
    private final Map<String, DatabaseDefinition> databaseForName = new HashMap<>();

    /** The converter registered for a model type, or null. */
    public TypeConverter getTypeConverterForClass(Class<?> type) {
        return typeConverters.get(type);
    }

    /** Registers the database a model's table lives in. */
    public void putDatabaseForTable(Class<?> table, DatabaseDefinition database) {
        databaseForTable.put(table, database);
        databaseForClass.put(database.getAssociatedDatabaseClassFile(), database);
        databaseForName.put(database.getDatabaseName(), database);
    }

    DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseForClass.get(databaseClass);
    }

    DatabaseDefinition getDatabase(String name) {
        return databaseForName.get(name);
    }

    Iterable<DatabaseDefinition> getDatabaseDefinitions() {
        return databaseForClass.values();
    }
}
