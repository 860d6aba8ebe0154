/*
 * Stand-in for DBFlow's DatabaseHolder (com.raizlabs.android.dbflow.config.DatabaseHolder) under its real
 * name, which the generated holder extends; the registry is that of the obfuscated form (config.d).
 */
package com.raizlabs.android.dbflow.config;

public abstract class DatabaseHolder extends d {
}
