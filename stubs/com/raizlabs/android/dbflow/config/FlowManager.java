/*
 * Stand-in for DBFlow's FlowManager (com.raizlabs.android.dbflow.config.FlowManager): keeps the context and
 * the loaded database holders, and finds a model's adapter, table and database. reset() closes every
 * database; each opens again on its next use.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.LinkedHashMap;
import java.util.Map;

public final class FlowManager {

    private static Context context;
    private static final Map<Class<? extends DatabaseHolder>, DatabaseHolder> holders = new LinkedHashMap<>();

    private FlowManager() {
    }

    /** Loads the holders of the config; a new context closes the databases opened under the old one. */
    public static synchronized void init(FlowConfig config) {
        if (context != null && context != config.context) {
            reset();
        }
        context = config.context;
        for (Class<? extends DatabaseHolder> holderClass : config.databaseHolders) {
            if (!holders.containsKey(holderClass)) {
                try {
                    holders.put(holderClass, holderClass.newInstance());
                } catch (InstantiationException | IllegalAccessException e) {
                    throw new IllegalArgumentException("Cannot load database holder " + holderClass.getName(), e);
                }
            }
        }
    }

    public static synchronized Context getContext() {
        return context;
    }

    /** The table name of a model, quoted. */
    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static synchronized DatabaseDefinition getDatabase(String databaseName) {
        for (DatabaseHolder holder : holders.values()) {
            DatabaseDefinition database = holder.getDatabase(databaseName);
            if (database != null) {
                return database;
            }
        }
        throw new IllegalArgumentException("No database named " + databaseName + " is registered");
    }

    public static synchronized DatabaseDefinition getDatabaseForTable(Class<?> table) {
        for (DatabaseHolder holder : holders.values()) {
            DatabaseDefinition database = holder.getDatabaseForTable(table);
            if (database != null) {
                return database;
            }
        }
        throw new IllegalArgumentException("No database holds the table of " + table.getName());
    }

    public static synchronized DatabaseDefinition getDatabase(Class<?> databaseClass) {
        for (DatabaseHolder holder : holders.values()) {
            DatabaseDefinition database = holder.getDatabase(databaseClass);
            if (database != null) {
                return database;
            }
        }
        throw new IllegalArgumentException("No database is declared by " + databaseClass.getName());
    }

    public static synchronized void reset() {
        for (DatabaseHolder holder : holders.values()) {
            for (DatabaseDefinition database : holder.getDatabaseDefinitions()) {
                database.close();
            }
        }
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    /** The adapter of a model's table; DBFlow's InstanceAdapter, which a ModelAdapter is. */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> table) {
        return getModelAdapter(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) getDatabaseForTable(table).getModelAdapterForTable(table);
    }
}
