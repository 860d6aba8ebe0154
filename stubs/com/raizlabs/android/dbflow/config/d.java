/*
 * Stand-in for DBFlow's DatabaseHolder (com.raizlabs.android.dbflow.config.DatabaseHolder), under the
 * obfuscated name the SDK code uses (config.d): the type converters and databases of one module, filled
 * by its generated subclass.
 */
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.HashMap;
import java.util.Map;

public abstract class d {

    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();
    private final Map<Class<?>, c> databaseForTable = new HashMap<>();
    private final Map<Class<?>, c> databaseForClass = new HashMap<>();
    private final Map<String, c> databaseForName = new HashMap<>();

    /** The converter registered for a model type, or null. */
    public TypeConverter getTypeConverterForClass(Class<?> type) {
        return typeConverters.get(type);
    }

    /** Registers the database a model's table lives in. */
    public void putDatabaseForTable(Class<?> table, c database) {
        databaseForTable.put(table, database);
        databaseForClass.put(database.getAssociatedDatabaseClassFile(), database);
        databaseForName.put(database.getDatabaseName(), database);
    }

    c getDatabaseForTable(Class<?> table) {
        return databaseForTable.get(table);
    }

    c getDatabase(Class<?> databaseClass) {
        return databaseForClass.get(databaseClass);
    }

    c getDatabase(String name) {
        return databaseForName.get(name);
    }

    Iterable<c> getDatabases() {
        return databaseForClass.values();
    }
}
