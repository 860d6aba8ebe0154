/*
 * Stand-in for DBFlow's FlowManager (com.raizlabs.android.dbflow.config.FlowManager): keeps the context and
 * the loaded database holders, and finds a model's adapter, table and database. The member names are the
 * ones the app calls: a(Class) = getTableName, a(String) = getDatabase by name, b() = getContext,
 * b(Class) = getDatabaseForTable, c(Class) = getDatabase by class, c() = reset (closes every database; each
 * opens again on its next use), d(Class) = getWritableDatabaseForTable, f/g(Class) = the model adapter.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.DelegatingModelAdapter;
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
            c();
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

    public static synchronized Context b() {
        return context;
    }

    /** The table name of a model, quoted. */
    public static String a(Class<?> table) {
        return g(table).getTableName();
    }

    public static synchronized c a(String databaseName) {
        for (DatabaseHolder holder : holders.values()) {
            c database = holder.getDatabase(databaseName);
            if (database != null) {
                return database;
            }
        }
        throw new IllegalArgumentException("No database named " + databaseName + " is registered");
    }

    public static synchronized c b(Class<?> table) {
        for (DatabaseHolder holder : holders.values()) {
            c database = holder.getDatabaseForTable(table);
            if (database != null) {
                return database;
            }
        }
        throw new IllegalArgumentException("No database holds the table of " + table.getName());
    }

    public static synchronized c c(Class<?> databaseClass) {
        for (DatabaseHolder holder : holders.values()) {
            c database = holder.getDatabase(databaseClass);
            if (database != null) {
                return database;
            }
        }
        throw new IllegalArgumentException("No database is declared by " + databaseClass.getName());
    }

    public static synchronized void c() {
        for (DatabaseHolder holder : holders.values()) {
            for (c database : holder.getDatabases()) {
                database.close();
            }
        }
    }

    public static DatabaseWrapper d(Class<?> table) {
        return b(table).h();
    }

    public static <T> com.raizlabs.android.dbflow.structure.d<T> f(Class<T> table) {
        return g(table);
    }

    @SuppressWarnings("unchecked")
    public static <T> com.raizlabs.android.dbflow.structure.d<T> g(Class<T> table) {
        return (com.raizlabs.android.dbflow.structure.d<T>) b(table).getModelAdapter(table);
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        com.raizlabs.android.dbflow.structure.d<T> adapter = g(table);
        if (adapter instanceof ModelAdapter) {
            return (ModelAdapter<T>) adapter;
        }
        return new DelegatingModelAdapter<>(adapter);
    }
}
